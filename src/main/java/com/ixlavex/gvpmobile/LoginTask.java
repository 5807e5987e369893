/*
 * Signs in by sending the typed username, the password and the app's versionName to
 * WebServiceClient.login off the UI thread. The answer goes into the shared pendingResult field.
 * onPostExecute treats null or a String as failure, dismissing the progress dialog and showing a
 * toast. Otherwise it passes the response, cast to a Map, to processLoginResult.
 */
package com.ixlavex.gvpmobile;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

final class LoginTask extends AsyncTask<Object, Integer, Object>
{
	final LoginActivity activity;
	
	LoginTask(LoginActivity loginActivity)
	{
		this.activity = loginActivity;
	}
	
	protected final Object doInBackground(Object... params) 
	{
		// Instanciar cliente
		new WebServiceClient();
		
        // Iniciar sesion
		activity.pendingResult = WebServiceClient.login(activity.usernameInput.getText().toString(), activity.passwordInput.getText().toString(), activity.versionName);
		return 1;
	}

	protected final void onPostExecute(Object feed)
	{
		
		// Preguntar si existe objeto
		if (activity.pendingResult == null || activity.pendingResult instanceof String)
		{
			activity.progressDialog.dismiss();
	        Toast.makeText(activity.getApplicationContext(), "Se ha producido un error al ingresar. Por favor, intente nuevamente.", Toast.LENGTH_LONG).show();
		}
		else 
		{
	        // Any other type makes this cast throw ClassCastException.
	        Map loginResponse = (Map) activity.pendingResult;

			activity.processLoginResult(loginResponse);
			super.onPostExecute(feed);
		}
	}
}
