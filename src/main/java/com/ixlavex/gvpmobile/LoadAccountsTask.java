/*
 * Loads the user's bank accounts in the background. doInBackground reads the stored credentials,
 * calls WebServiceClient.consultaCuentas, and leaves the result in the activity's shared
 * pendingResult field. onPostExecute, on the UI thread, clears both login inputs. It then hands a
 * list to saveAccounts, or on failure starts LoadPromotionsTask instead.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadAccountsTask extends AsyncTask<Object, Integer, Object>
{
	final LoginActivity activity;
	
	LoadAccountsTask(LoginActivity loginActivity)
	{
		this.activity = loginActivity;
	}

	protected final Object doInBackground(Object... params) 
	{
		// Instanciar cliente
		new WebServiceClient();
		
        // Obtener preferencias de autenticación
        SharedPreferences authPrefs = activity.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        // Missing preferences default to an empty string or 0, so the call still runs with blank
        // values rather than stopping here.
        String usuario = authPrefs.getString("Auth_Usuario", "");
        Integer cuenta = authPrefs.getInt("Auth_Cuenta", 0);
        Integer cliente = authPrefs.getInt("Auth_Cliente", 0);
        String clave = authPrefs.getString("Auth_Clave", "");
		
		// pendingResult is also written by LoginTask and LoadProductsTask. onPostExecute reads it
		// later, so another of these tasks finishing in between would replace this result.
		activity.pendingResult = WebServiceClient.consultaCuentas(usuario, clave, cliente, cuenta);
        return 1;
	}

	protected final void onPostExecute(Object feed)
	{
		// Limpiar EditTexts
		activity.usernameInput.setText("");
		activity.passwordInput.setText("");
		// A null or a String counts as failure. Any other value must be an ArrayList, or the cast
		// below throws ClassCastException.
		if (activity.pendingResult == null || activity.pendingResult instanceof String)
		{
            // Al no poder obtener las cuentas, se consultan las promociones
            new LoadPromotionsTask(activity).execute("");
		}
		else 
		{
	        // Only this branch calls super.onPostExecute.
	        ArrayList listaCuentas = (ArrayList) activity.pendingResult;

            // Entregar las cuentas a la activity
            activity.saveAccounts(listaCuentas);
			
			// Luego de la ejecucion
			super.onPostExecute(feed);
		}
	}
}
