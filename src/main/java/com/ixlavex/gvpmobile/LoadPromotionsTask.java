/*
 * Fetches promotions with consultaNoticias on a worker thread, stores the reply in
 * activity.promotionsResult and, on the UI thread, passes it to savePromotions. On failure it
 * closes the activity's progress dialog and shows a toast, so that dialog must already be showing.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

final class LoadPromotionsTask extends AsyncTask<Object, Integer, Object>
{
	final LoginActivity activity;
	
	LoadPromotionsTask(LoginActivity loginActivity)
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
        String clave = authPrefs.getString("Auth_Clave", "");
        Integer cliente = authPrefs.getInt("Auth_Cliente", 0);
        Integer cuenta = authPrefs.getInt("Auth_Cuenta", 0);
        
		// Written on the worker thread and read in onPostExecute, which AsyncTask runs afterwards
		// on the UI thread.
		activity.promotionsResult = WebServiceClient.consultaNoticias(usuario, clave, cliente, cuenta);
		
        return 1;
	}
	
	protected final void onPostExecute(Object feed) 
	{
		if (activity.promotionsResult != null)
		{
			// Any non-null reply is cast to ArrayList, so the service must return a list whenever
			// it returns anything.
			activity.savePromotions((ArrayList) activity.promotionsResult);
		}
		else
		{
			activity.progressDialog.dismiss();
	        // The toast uses the application context, so it does not depend on the activity's
	        // window.
	        Toast.makeText(activity.getApplicationContext(), "Se ha producido un error de comunicación.", Toast.LENGTH_LONG).show();
		}
	}
}
