/*
 * Queries the balances off the UI thread and stores the raw reply in fragment.saldos. On the UI
 * thread it then closes the fragment's progressDiag and either passes the list to
 * VenderDocumentoFragment.updateSaldos or shows an error alert. Both progressDiag and authPref
 * must be set on the fragment before execute.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Fetches the balances in the background and passes a non-empty list to the document screen.
 */
final class ConsultaSaldoTask extends AsyncTask {
	final VenderDocumentoFragment fragment;

	/**
	 * The byte argument is not used.
	 */
	ConsultaSaldoTask(VenderDocumentoFragment fragment, byte b) {
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object... params) {
		// The fragment's own preferences handle is used, because the fragment may already have
		// been replaced by the product list when this runs.
		SharedPreferences authPrefs = fragment.authPref;
		fragment.saldos = WebServiceClient.consultaSaldo(authPrefs.getString("Auth_Usuario", ""), authPrefs.getString("Auth_Clave", ""),
				Integer.valueOf(authPrefs.getInt("Auth_Cliente", 0)), Integer.valueOf(authPrefs.getInt("Auth_Cuenta", 0)));
		// The return value is not read; onPostExecute checks fragment.saldos instead.
		return Integer.valueOf(1);
	}

	protected final void onPostExecute(Object result) {
		fragment.progressDiag.dismiss();
		// A null or String response and an empty list all count as failure.
		if (fragment.saldos instanceof ArrayList && ((ArrayList) fragment.saldos).size() > 0) {
			VenderDocumentoFragment.updateSaldos(fragment, (ArrayList) fragment.saldos);
		} else {
			// Falls back to fragment.context when the fragment has lost its activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
			builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
			builder.setNegativeButton(R.string.ok, new ErrorSaldoDialogListener(fragment));
			builder.create().show();
		}
	}
}
