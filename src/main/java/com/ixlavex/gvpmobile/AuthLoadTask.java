/*
 * Runs the price-list query off the UI thread with the user, password, client and account saved in
 * the private AUTHENTICATION_FILE_NAME preferences. The reply is left in the activity's
 * pendingResult field. StartAuthTaskRunnable starts this task with a zero marker byte.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

final class AuthLoadTask extends AsyncTask {
  final MainActivity activity;

  private AuthLoadTask(MainActivity mainActivity) {
	    this.activity = mainActivity;
	  }

  /**
   * The byte only selects this package-visible constructor; its value is ignored.
   */
  AuthLoadTask(MainActivity mainActivity, byte marker) {
	    this(mainActivity);
	  }

  @Override protected final Object doInBackground(Object... args) {

	  WebServiceClient cliente = new WebServiceClient();

	  SharedPreferences prefs = activity.getSharedPreferences("AUTHENTICATION_FILE_NAME",
	      Context.MODE_PRIVATE);
	  // Missing keys fall back to an empty string or 0, so the query still runs with those
	  // defaults when nothing has been saved.
	  String user = prefs.getString("Auth_Usuario", "");
	  Integer account = prefs.getInt("Auth_Cuenta", 0);
	  Integer client = prefs.getInt("Auth_Cliente", 0);
	  String password = prefs.getString("Auth_Clave", "");
	  activity.pendingResult = WebServiceClient.consultaListasPrecios(user, password, client, account);

	  return 1;
  }

  @Override protected final void onPostExecute(Object result) {
	  if (activity.pendingResult != null) {
		  Object pending = activity.pendingResult;
	  }
  }
}
