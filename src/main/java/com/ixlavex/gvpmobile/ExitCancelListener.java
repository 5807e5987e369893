/*
 * Listens for the No button of the exit prompt; the click adds nothing, so the dialog closes and
 * the app stays open.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
  final ExitConfirmListener parent;

  ExitCancelListener(ExitConfirmListener parent1) {
    this.parent = parent1;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
