/*
 * Show callback for a MainActivity dialog. The constructor ignores both arguments and keeps no
 * state, so nothing changes when the dialog appears.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Show handler of the user dialog. It does nothing; the dialog keeps its buttons as built.
 */
final class DialogShowListener implements DialogInterface.OnShowListener {

  DialogShowListener(MainActivity mainActivity, AlertDialog dialog) {
  }

  @Override
  public final void onShow(DialogInterface dialog) {
  }
}
