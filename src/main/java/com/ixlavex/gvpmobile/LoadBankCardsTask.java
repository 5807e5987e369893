/*
 * Fetches the user's deposit cards off the main thread and hands them to the deposit form.
 * doInBackground calls consultaTarjetaDeposito and stores the raw reply in
 * depositFragment.cardsResponse. onPostExecute, back on the main thread, closes the progress
 * dialog and reads that field. A non-empty list goes to processBankCardsResponse, an empty list
 * raises an error dialog, and a null or String reply shows a toast. The form's progressDialog must
 * be set before the task finishes, since it is dismissed unconditionally.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

final class LoadBankCardsTask extends AsyncTask<Object, Object, Object> {
	
	final DetailFragment depositFragment;
	
	private LoadBankCardsTask(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	LoadBankCardsTask(DetailFragment depositFragment, byte ignored) {
		this(depositFragment);
	}

	protected final Object doInBackground(Object... params) {
		WebServiceClient webClient = new WebServiceClient();
		// Credentials and the account and client ids come from stored preferences. Missing keys
		// fall back to "" and 0. A rotation may have replaced the form by now, so its context stands
		// in for getActivity().
		SharedPreferences authPreferences = (depositFragment.getActivity() != null ? depositFragment.getActivity() : depositFragment.context).getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		String user = authPreferences.getString("Auth_Usuario", "");
		String password = authPreferences.getString("Auth_Clave", "");
		Integer account  = authPreferences.getInt("Auth_Cuenta", 0);
		Integer client = authPreferences.getInt("Auth_Cliente", 0);
		// The reply is kept on the form rather than returned, and onPostExecute reads it from that
		// field.
		depositFragment.cardsResponse = webClient.consultaTarjetaDeposito(user, password, account, client);

		return 1;
	}

	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {

		depositFragment.progressDialog.dismiss();

		// A String reply counts as an error, and anything else non-null is cast to a list of maps,
		// so the client has to return that type.
		if (depositFragment.cardsResponse != null && !(depositFragment.cardsResponse instanceof String)) {
			
			ArrayList<Map<String, ?>> resultList = (ArrayList<Map<String, ?>>) depositFragment.cardsResponse;

			if (resultList != null && resultList.size() > 0) {
				
				depositFragment.processBankCardsResponse(resultList);			
				super.onPostExecute(result);

			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(depositFragment.getActivity() != null ? depositFragment.getActivity() : depositFragment.context);
				dialog.setMessage("Se ha producido un error al consultar las tarjetas bancarias.")
						.setTitle("Error");
				dialog.setNegativeButton(R.string.ok, new BankCardsErrorDialogListener(this));
			
				dialog.create().show();
			}

		} else {
			Toast.makeText(
					(depositFragment.getActivity() != null ? depositFragment.getActivity() : depositFragment.context).getApplicationContext(),
					"Se ha producido un error al consultar las tarjetas bancarias. Por favor, intente nuevamente.",
					Toast.LENGTH_LONG).show();
		}
	}
}
