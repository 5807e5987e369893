/*
 * Fetches the account balance in the background with the stored credentials through
 * WebServiceClient.consultaSaldo. It keeps the result in the activity's own balanceResult field.
 * onPostExecute sorts the outcome into three cases: a failed call gets a toast, an empty list gets
 * an Error dialog whose button uses BalanceErrorDialogListener, and a non-empty list goes to
 * saveBalances. Both failure paths dismiss the activity's progressDialog first.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

final class LoadBalanceTask extends AsyncTask<Object, Integer, Object>
{
	final LoginActivity activity;
	
	LoadBalanceTask(LoginActivity loginActivity)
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
        
		// A separate field from pendingResult, so a LoginTask, LoadAccountsTask or
		// LoadProductsTask running at the same time does not overwrite it.
		activity.balanceResult = WebServiceClient.consultaSaldo(usuario, clave, cliente, cuenta);
        return 1;
	}
	
	protected final void onPostExecute(Object feed) 
	{
		// Preguntar si no hubo error (Exception)
		if (activity.balanceResult == null || activity.balanceResult instanceof String)
		{
			// A null or String result marks a failed call. Any other type must be an ArrayList for
			// the cast below.
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(), "Se ha producido un error al consultar el saldo. Por favor, intente nuevamente.", Toast.LENGTH_LONG).show();
		}
		else
		{
			// No hubo error
            ArrayList saldoCuenta = (ArrayList) activity.balanceResult;
			
			// Preguntar si se pudo obtener la respuesta correctamente el arreglo (no es null y tiene al menos un elemento)
			if (saldoCuenta == null || saldoCuenta.size() <= 0)
			{
				// A call that succeeded but returned no rows is reported with a dialog instead of
				// a toast.
				activity.progressDialog.dismiss();
	            // Mostrar mensaje de error (el dialogo requiere el contexto de la activity)
	    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    		builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
	    		// R.string.ok labels the negative button, and its listener receives this task.
	    		builder.setNegativeButton(R.string.ok, new BalanceErrorDialogListener(this));
	    		AlertDialog alertDialog = builder.create();
	    		alertDialog.show();
			}
			else
			{
				// Se obtuvo la respuesta correctamente
				activity.saveBalances(saldoCuenta);
				// Reached only with at least one balance row.
				super.onPostExecute(feed);
			}
			
		}
	}
}
