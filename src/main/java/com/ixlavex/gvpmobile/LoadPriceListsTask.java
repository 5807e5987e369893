/*
 * Downloads the price lists for the logged-in account off the UI thread and gives them to
 * LoginActivity.savePriceLists. The reply travels as the task's result rather than through a
 * shared field. A null or String reply is dropped without any message or dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadPriceListsTask extends AsyncTask<Object, Integer, Object>
{
	final LoginActivity activity;
	
	LoadPriceListsTask(LoginActivity loginActivity)
	{
		this.activity = loginActivity;
	}
	
	protected final Object doInBackground(Object... params) 
	{
		// Instanciar cliente
		new WebServiceClient();

        // Obtener preferencias de autenticación
        SharedPreferences authPrefs = activity.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        String usuario = authPrefs.getString("Auth_Usuario", "");
        Integer cuenta = authPrefs.getInt("Auth_Cuenta", 0);
        Integer cliente = authPrefs.getInt("Auth_Cliente", 0);
        String clave = authPrefs.getString("Auth_Clave", "");
        
		// Returned rather than kept in activity.pendingResult, which LoadProductsTask overwrites
		// before this task's onPostExecute may have run.
		return WebServiceClient.consultaListasPrecios(usuario, clave, cliente, cuenta);
	}
	
	protected final void onPostExecute(Object feed) 
	{
		// A String reply counts as a failure, the same as null; any other reply is cast to
		// ArrayList, so on success the service must return a list.
		if (feed != null && !(feed instanceof String))
		{
            ArrayList listasPrecios = (ArrayList) feed;
        	
            // Entregar las listas de precios a la activity
            activity.savePriceLists(listasPrecios);

			super.onPostExecute(feed);
		}
	}
}
