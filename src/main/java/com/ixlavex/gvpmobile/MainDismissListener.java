/*
 * Dialog button listener tied to MainActivity whose click does nothing more than let the dialog
 * close.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainDismissListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
