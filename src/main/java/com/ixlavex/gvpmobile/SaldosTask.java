/*
 * Fetches the account balances off the main thread, using the login values from preferences, and
 * hands them to ConsultaSaldosFragment.showSaldos. The answer passes through owner.pendingResult.
 * onPostExecute dismisses owner.progressDialog, so that field must be set before execute.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

final class SaldosTask extends AsyncTask {
	
	final ConsultaSaldosFragment owner;

	private SaldosTask(ConsultaSaldosFragment ownerRef) {
        owner = ownerRef;
    }

	SaldosTask(ConsultaSaldosFragment ownerRef, byte ignored) {
		this(ownerRef);
	}

	@Override
	protected final Object doInBackground(Object... args) {
		WebServiceClient client;
		client = new WebServiceClient();
		
		SharedPreferences prefs = owner.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String usuario = prefs.getString("Auth_Usuario", "");
		String clave = prefs.getString("Auth_Clave", "");
		Integer cliente = prefs.getInt("Auth_Cliente", 0);
		Integer cuenta = prefs.getInt("Auth_Cuenta", 0);
		
		owner.pendingResult = client.consultaSaldo(usuario, clave, cliente, cuenta);
		return 1;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.progressDialog.dismiss();
		// A null or String answer counts as a failure and shows a toast. Any other answer is cast
		// to an ArrayList, and an empty list shows an error dialog instead of the balances.
		if(owner.pendingResult != null && !(owner.pendingResult instanceof String)) {
			ArrayList saldos = (ArrayList) owner.pendingResult;
			if(saldos != null && saldos.size() > 0) {
				ConsultaSaldosFragment.showSaldos(owner, saldos);
				
				super.onPostExecute(result);
			} else {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.getActivity());
				dialogBuilder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
				dialogBuilder.setNegativeButton(R.string.ok, new SaldosErrorListener(this));
				AlertDialog errorDialog = dialogBuilder.create();
				errorDialog.show();
			}
		} else {
			Toast errorToast = Toast.makeText(owner.getActivity().getApplicationContext(), 
					"Se ha producido un error al consultar el saldo. Por favor, intente nuevamente.", Toast.LENGTH_LONG);
			errorToast.show();
		}
	}
}
