/*
 * Dialog listener that shows the title again and copies the stored user, account, client and
 * password from preferences into the activity's fields.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LoadAuthPrefsListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  LoadAuthPrefsListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.showTitle();
    SharedPreferences prefs = activity.getSharedPreferences("AUTHENTICATION_FILE_NAME",
        Context.MODE_PRIVATE);
    activity.userName = prefs.getString("Auth_Usuario", "");
    activity.accountNumber = prefs.getInt("Auth_Cuenta", 0);
    activity.clientId = prefs.getInt("Auth_Cliente", 0);
    activity.password = prefs.getString("Auth_Clave", "");

    // Runs last, after the four fields have been refreshed; absent keys leave them as an empty
    // string or 0.
    MainActivity.requestBalance(activity);
  }
}
