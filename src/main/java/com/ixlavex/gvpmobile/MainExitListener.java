/*
 * Button handler for a MainActivity dialog; a click calls the activity's static confirmExit with
 * the activity captured at construction.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class MainExitListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  MainExitListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // Delegates entirely to the activity's helper. This button does nothing else.
    MainActivity.confirmExit(activity);
  }
}
