/*
 * Acts as the second stage of the update chain, started by storeProducts. With the same stored
 * credentials it calls WebServiceClient.consultaNoticias in the background and leaves the answer
 * in fragment.cachedResponse. On the UI thread it passes a non-null list to storePromotions, which
 * saves it and starts the balance query.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * News query task
 */
final class SistemaPromotionsLoadTask extends AsyncTask {

	/**
	 * Reference to the enclosing fragment.
	 */
	final SystemUpdateFragment fragment;

	/**
	 * Class constructor.
	 */
	private SistemaPromotionsLoadTask(SystemUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Creates the task for the given fragment.
	 */
	SistemaPromotionsLoadTask(SystemUpdateFragment fragment, byte b) {
		// The byte argument is ignored. It only tells this constructor apart from the private one.
		this(fragment);
	}

	/**
	 * Queries the web service for the news and keeps the result in the fragment.
	 * 
	 * @return 1 in all cases. The return value is ignored.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		WebServiceClient ws = new WebServiceClient();
		// Missing keys fall back to empty strings and 0.
		SharedPreferences prefs = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String userName = prefs.getString("Auth_Usuario", "");
		String password = prefs.getString("Auth_Clave", "");
		Integer clientNumber = prefs.getInt("Auth_Cliente", 0);
		Integer accountNumber = prefs.getInt("Auth_Cuenta", 0);
		// Stored on the fragment so onPostExecute can read it. That method runs on the UI thread
		// after this one returns.
		fragment.cachedResponse = WebServiceClient.consultaNoticias(userName, password,
				clientNumber, accountNumber);
		return 1;

	}

	/**
	 * Notifies the user if an error occurred. Otherwise stores the promotions.
	 * 
	 * @see #doInBackground
	 */
	@Override
	protected void onPostExecute(Object result) {

		// Null means the call failed. Only in that case is the progress dialog dismissed here,
		// before the toast.
		if (fragment.cachedResponse != null) {
			// A non-null response must be an ArrayList. storePromotions then starts
			// QueryBalanceTask, the last stage, whose result is what normally closes the progress
			// dialog.
			fragment.storePromotions((ArrayList) fragment.cachedResponse);
		} else {
			// On failure the chain ends here and the balances are not queried, so the dialog is
			// dismissed here or the screen would stay blocked.
			fragment.progressDialog.dismiss();
			Toast.makeText(fragment.getActivity() != null ? fragment.getActivity() : fragment.context,
					"Se ha producido un error de comunicación.",
					Toast.LENGTH_LONG).show();
		}
	}
}
