/*
 * Acts as the first stage of the update chain that SystemUpdateFragment starts. It reads the
 * stored user, password, client and account from the preferences. It then asks
 * WebServiceClient.consultaProductos for the product list off the UI thread and leaves the answer
 * in fragment.cachedResult. Back on the UI thread, the answer goes to storeProducts, which stores
 * it and launches the promotions task.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Refreshes account data in the background.
 */
final class SistemaProductsLoadTask extends AsyncTask {

	/**
	 * Reference to the enclosing fragment.
	 */
	final SystemUpdateFragment fragment;

	/**
	 * Class constructor
	 */
	private SistemaProductsLoadTask(SystemUpdateFragment fragment) {
		// The byte constructor delegates here; this private one is the only place the fragment is
		// stored.
		this.fragment = fragment;
	}

	/**
	 * Creates the task for the given fragment.
	 */
	SistemaProductsLoadTask(SystemUpdateFragment fragment, byte b) {
		// The byte argument is ignored. It only gives this package-visible constructor a signature
		// apart from the private one.
		this(fragment);
	}

	/**
	 * Queries the web service for product data with the stored credentials
	 * and keeps the result in the fragment.
	 * 
	 * @return 1 in all cases. The return value is ignored.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		WebServiceClient ws = new WebServiceClient();
		// The saved context stands in once getActivity() returns null.
		SharedPreferences prefs = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		String Auth_Usuario = prefs.getString("Auth_Usuario", "");
		Integer Auth_Cliente = prefs.getInt("Auth_Cliente", 0);
		Integer Auth_Cuenta = prefs.getInt("Auth_Cuenta", 0);
		String Auth_Clave = prefs.getString("Auth_Clave", "");
		// Written on the background thread. onPostExecute reads it afterwards on the UI thread,
		// and AsyncTask runs that only after this method returns.
		fragment.cachedResult = WebServiceClient.consultaProductos(Auth_Usuario,
				Auth_Clave, Auth_Cliente, Auth_Cuenta);
		return 1;
	}

	/**
	 * Stores the products unless the web service returned an error text.
	 * 
	 * @see #doInBackground
	 */
	@Override
	protected void onPostExecute(Object result) {
		// A String result is the service's error text, and nothing is shown for it.
		if (fragment.cachedResult instanceof String) {

		} else {
			// Anything that is not a String, including null, comes here. storeProducts turns null
			// into the products error and still starts the promotions task. A String result
			// therefore ends the chain, because only storeProducts starts the next stage.
			fragment.storeProducts((ArrayList) fragment.cachedResult);
			super.onPostExecute(result);
		}
	}
}
