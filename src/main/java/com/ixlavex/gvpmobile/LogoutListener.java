/*
 * Logs out from a dialog button. It runs MainActivity.clearSessionData on the activity first, then
 * starts LoginActivity from it.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;
import android.content.Intent;

final class LogoutListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  LogoutListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    MainActivity.clearSessionData(activity);
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startActivity(intent);
  }
}
