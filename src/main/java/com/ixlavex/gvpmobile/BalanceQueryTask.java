/*
 * Queries the account balances off the UI thread with the credentials saved in preferences, then
 * reports on the UI thread. doInBackground and onPostExecute share activity.balanceResult. A null
 * or String reply shows a toast, an empty list shows an error dialog, and a non-empty list goes to
 * MainActivity.updateBalances.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

final class BalanceQueryTask extends AsyncTask {

  final MainActivity activity;

  private BalanceQueryTask(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  BalanceQueryTask(MainActivity mainActivity, byte marker) {
    this(mainActivity);
  }

  @Override protected final Object doInBackground(Object... args) {

	  WebServiceClient cliente = new WebServiceClient();

	  SharedPreferences prefs = activity.getSharedPreferences("AUTHENTICATION_FILE_NAME",
	      Context.MODE_PRIVATE);
	  String user = prefs.getString("Auth_Usuario", "");
	  String password = prefs.getString("Auth_Clave", "");
	  Integer client = prefs.getInt("Auth_Cliente", 0);
	  Integer account = prefs.getInt("Auth_Cuenta", 0);

	  // The reply is handed over through activity.balanceResult, not through the task's return
	  // value.
	  activity.balanceResult = WebServiceClient.consultaSaldo(user, password, client, account);

	  return 1;
  }

  @Override protected final void onPostExecute(Object result) {
	  // Dismissed first, so the progress dialog closes on every outcome, including both early
	  // returns below.
	  activity.progressDialog.dismiss();
	  // A String reply takes the same toast path as null, and this happens before the cast to
	  // ArrayList.
	  if (activity.balanceResult == null || activity.balanceResult instanceof String) {
		  Toast toast = Toast.makeText(activity.getApplicationContext(), "Se ha producido un error al consultar el saldo. Por favor, intente nuevamente.", Toast.LENGTH_LONG);
		  toast.show();
		  return;
	  }
	  ArrayList balances = (ArrayList) activity.balanceResult;	  
	  // An empty list gets a dialog instead of a toast, so the user must press OK to dismiss it.
	  if (balances == null || balances.size() <= 0) {
		  AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		  alertbox.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
		  alertbox.setNegativeButton(R.string.ok, new BalanceErrorListener(this));
		  alertbox.create().show();
		  return;
	  }
	  // Only a list with at least one entry reaches the activity update.
	  MainActivity.updateBalances(activity, balances);
	  super.onPostExecute(result);
  }
}
