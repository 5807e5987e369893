/*
 * Reads the stored credentials, calls WebServiceClient.consultaSaldo off the main thread and keeps
 * the reply in fragment.saldos. Back on the main thread it dismisses fragment.progreso, then
 * either hands a non-empty balance list to fragment.guardarSaldos or shows an error dialog. The
 * fragment carries all shared state, so progreso must be set before the task finishes.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Fetches the account balance in the background. It then shows the balance or an error dialog.
 */
final class VenderRecargaSaldoTask extends AsyncTask {
	final VenderRecargaFragment fragment;

	private VenderRecargaSaldoTask(VenderRecargaFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is never read; this constructor only forwards the fragment to the private
	 * one.
	 */
	VenderRecargaSaldoTask(VenderRecargaFragment fragment, byte b) {
		this(fragment);
	}

	protected final Object doInBackground(Object... params) {
		SharedPreferences authPrefs;
		// A detached fragment falls back to its stored context.
		if (fragment.getActivity() != null) {
			authPrefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		} else {
			authPrefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		}
		String user;
		// Missing credentials come back as "" or 0 and are sent as they are.
		user = authPrefs.getString("Auth_Usuario", "");
		String pass;
		pass = authPrefs.getString("Auth_Clave", "");
		Integer clienteWS;
		clienteWS = Integer.valueOf(authPrefs.getInt("Auth_Cliente", 0));
		Integer cuentaWS;
		cuentaWS = Integer.valueOf(authPrefs.getInt("Auth_Cuenta", 0));
		// The response reaches onPostExecute through this fragment field.
		fragment.saldos = WebServiceClient.consultaSaldo(user, pass, clienteWS, cuentaWS);
		// The constant 1 becomes onPostExecute's result and is only passed on to super.
		return Integer.valueOf(1);
	}

	/**
	 * AsyncTask runs this on the main thread after doInBackground returns, so dialogs can be built
	 * here.
	 */
	protected final void onPostExecute(Object result) {
		// This dismisses the progress dialog that the submit task also dismisses.
		fragment.progreso.dismiss();
		AlertDialog.Builder balanceErrorBuilder;
		ArrayList balanceList;
		// A null or String response counts as failure. Only a non-empty list reaches guardarSaldos.
		if (fragment.saldos == null || fragment.saldos instanceof String) {
			if (fragment.getActivity() != null) {
				balanceErrorBuilder = new AlertDialog.Builder(fragment.getActivity());
			} else {
				balanceErrorBuilder = new AlertDialog.Builder(fragment.context);
			}
			balanceErrorBuilder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
			// This branch wires BalanceQueryDismissListener, while the empty-list branch below
			// wires BalanceQueryOkListener, so changing one dialog does not change the other.
			balanceErrorBuilder.setNegativeButton(R.string.ok, new BalanceQueryDismissListener(this));
			AlertDialog balanceErrorDialog = balanceErrorBuilder.create();
			balanceErrorDialog.show();
		} else {
			// Any non-null, non-String reply is cast to ArrayList, which matches consultaSaldo's
			// declared return type.
			balanceList = (ArrayList) fragment.saldos;
			// An empty list gets the same error message as a failed call.
			if (balanceList != null && balanceList.size() > 0) {
				fragment.guardarSaldos(balanceList);
				super.onPostExecute(result);
			} else {
				if (fragment.getActivity() != null) {
					balanceErrorBuilder = new AlertDialog.Builder(fragment.getActivity());
				} else {
					balanceErrorBuilder = new AlertDialog.Builder(fragment.context);
				}
				balanceErrorBuilder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
				balanceErrorBuilder.setNegativeButton(R.string.ok, new BalanceQueryOkListener(this));
				AlertDialog balanceErrorDialog = balanceErrorBuilder.create();
				balanceErrorDialog.show();
			}
		}
	}
}
