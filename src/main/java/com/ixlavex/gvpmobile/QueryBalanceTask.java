package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * <h1> Query balance task</h1>
 * <p>
 * This class is the AsyncTask that queries the web service for the balance data. 
 * </p>
 */
final class QueryBalanceTask extends AsyncTask {
	
	/**
	 * Reference to the enclosing fragment.
	 */
	final SystemUpdateFragment fragment;
	
	/**
	 * Class constructor.
	 */
	private QueryBalanceTask(SystemUpdateFragment fragment){
		this.fragment = fragment;
	};

	/**
	 * Creates the task for the given fragment.
	 */
	QueryBalanceTask(SystemUpdateFragment fragment, byte b){
		this(fragment);
	}
	
	
	/**
	 * <p>
	 * This method is a Background task that makes the WebServiceClient attempt
	 * to get the data from the Balance query to the Web Service.
	 * 
	 * @return 1 in all cases. The return value is ignored.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		/**
		 * Query the web service for the balance data and store the result in cachedResult.
		 */
		WebServiceClient ws = new WebServiceClient();
		// Uses the credentials already held in the fragment's fields, not the preferences file
		// that the other tasks read.
		fragment.cachedResult =WebServiceClient.consultaSaldo(fragment.userName,fragment.password ,fragment.clientNumber, fragment.accountNumber);
		return 1;
	
	}
	
	/**
	 * Notifies the user if an error occurred. Otherwise goes ahead and 
	 * stores the balance.
	 * @see #doInBackground
	 */
	@Override
	protected void onPostExecute(Object result) {
		// Dismissed first so the progress dialog closes on every outcome, success or error.
		fragment.progressDialog.dismiss();

		// A null result and a String result (the service's error text) both count as failure.
		if (fragment.cachedResult == null || fragment.cachedResult instanceof String ) {
			// A fragment replaced meanwhile has no activity; its context field still holds it.
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
			builder.setMessage("Se ha producido un error al consultar el saldo.")
			       .setTitle("Error");
			builder.setNegativeButton(R.string.ok, new QueryBalanceDismissListener(this));
			builder.create().show();			
		} else {
			ArrayList aL = (ArrayList) fragment.cachedResult;
			// An empty list is also treated as an error. It shows the same message but uses a
			// separate listener.
			if(aL.size() >0){
				fragment.storeBalances(aL);
				super.onPostExecute(result);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
				builder.setMessage("Se ha producido un error al consultar el saldo.")
				       .setTitle("Error");
				builder.setNegativeButton(R.string.ok, new QueryBalanceEmptyListener(this));
				builder.create().show();
			}
		}
	}	
}
