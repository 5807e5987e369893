/*
 * Listens for the OK button of BalanceQueryTask's empty-balance dialog; the click adds nothing
 * beyond the dialog closing.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class BalanceErrorListener implements DialogInterface.OnClickListener {
  final BalanceQueryTask task;

  BalanceErrorListener(BalanceQueryTask balanceQueryTask) {
    this.task = balanceQueryTask;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
