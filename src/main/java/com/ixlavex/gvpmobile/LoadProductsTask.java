/*
 * Loads the user's products in the background with the stored credentials through
 * WebServiceClient.consultaProductos, storing the result in the activity's shared pendingResult
 * field. On the UI thread, onPostExecute empties both login inputs. It then either dismisses the
 * progress dialog with an error toast or passes the list to saveProducts.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

final class LoadProductsTask extends AsyncTask<Object, Integer, Object>
{
	final LoginActivity activity;
	
	LoadProductsTask(LoginActivity loginActivity)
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
        
		// Shared with LoginTask and LoadAccountsTask. Whichever doInBackground writes last is what
		// onPostExecute reads.
		activity.pendingResult = WebServiceClient.consultaProductos(usuario, clave, cliente, cuenta);
		
        return 1;
	}
	
	protected final void onPostExecute(Object feed) 
	{		
		// Limpiar EditTexts
		activity.usernameInput.setText("");
		// Both inputs are cleared whatever the outcome, because this runs before the result check.
		activity.passwordInput.setText("");
		// Unlike LoadAccountsTask, a failure here ends with a toast instead of starting another
		// task.
		if (activity.pendingResult == null || activity.pendingResult instanceof String)
		{
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(), "Se ha producido un error al consultar los productos. Por favor, intente nuevamente.", Toast.LENGTH_LONG).show();
		}
		else 
		{
            // Any result that is neither null nor a String is assumed to be an ArrayList. Another
            // type makes this cast throw ClassCastException.
            ArrayList listaProductos = (ArrayList) activity.pendingResult;
		
            // Entregar los productos a la activity
            activity.saveProducts(listaProductos);
        
            super.onPostExecute(feed);
		}
	}
}
