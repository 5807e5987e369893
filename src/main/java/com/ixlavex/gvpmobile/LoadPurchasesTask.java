/*
 * Reads the credentials and the treasury sales filters (state, account and date) from the
 * authentication preferences, calls consultaFactura with the fixed type "C", then passes the reply
 * to PurchaseQueryFragment.storePurchases or shows an error alert. The filters must be saved to
 * the preferences before execute, because they are read from there, not from the fragment's views.
 * owner.progressDialog must be showing when the task starts.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Fetches sales for the owning PurchaseQueryFragment off the UI thread. The response travels
 * through owner.result, not through the return value, which is always 1.
 */
final class LoadPurchasesTask extends AsyncTask {
	
	final PurchaseQueryFragment owner;

	/**
	 * Private; callers use the form with an ignored byte.
	 */
	private LoadPurchasesTask(PurchaseQueryFragment ownerRef) {
        owner = ownerRef;
    }

	LoadPurchasesTask(PurchaseQueryFragment ownerRef, byte ignored) {
		this(ownerRef);
	}

	@Override
	protected final Object doInBackground(Object... args) {
		WebServiceClient client;
		// A new client is created on every run, and consultaFactura is called on this instance.
		client = new WebServiceClient();
		
		SharedPreferences prefs = null;
		// If the fragment is detached from its activity, owner.context is used instead, so
		// preferences can still be read.
		if (owner.getActivity() != null) {
			prefs = owner.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		} else {
			prefs = owner.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		}
		String usuario = prefs.getString("Auth_Usuario", "");
		Integer cuenta = prefs.getInt("Auth_Cuenta", 0);
		Integer cliente = prefs.getInt("Auth_Cliente", 0);
		String clave = prefs.getString("Auth_Clave", "");
		
		// The filter keys use the Consulta_Ventas_Tesoreria prefix, which keeps them apart from
		// the Consulta_Ventas keys written by the sales query tasks.
		String estado = prefs.getString("Consulta_Ventas_Tesoreria_Estado", "");
		
		String cuentaTesoreria = prefs.getString("Consulta_Ventas_Tesoreria_Cuenta", "");
		
		String fecha = prefs.getString("Consulta_Ventas_Tesoreria_Fecha", "");
		
		// Missing filter keys arrive as empty strings and missing ids as 0.
		owner.result = client.consultaFactura(usuario, clave, cuenta, cliente, fecha, estado, "C", cuentaTesoreria);
		
		return 1;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Dismissed first, so no spinner stays behind the result or the alert.
		owner.progressDialog.dismiss();
		// A null response is the only failure signal and is reported as a communication error.
		if(owner.result != null) {
			PurchaseQueryFragment.storePurchases(owner, owner.result);
		} else {
			AlertDialog.Builder dialogBuilder;
			// Uses the same activity-or-context fallback as above, for an alert shown after the
			// fragment has detached.
			if (owner.getActivity() != null) {
				dialogBuilder = new AlertDialog.Builder(owner.getActivity());
			} else {
				dialogBuilder = new AlertDialog.Builder(owner.context);
			}
			dialogBuilder.setMessage("Se ha producido un error de comunicación.").setTitle("Error");
			dialogBuilder.setNegativeButton(R.string.ok, new LoadPurchasesErrorListener(this));
			AlertDialog errorDialog = dialogBuilder.create();
			errorDialog.show();
		}
		
		super.onPostExecute(result);
	}
	
}
