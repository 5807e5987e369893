/*
 * Handles Yes on the exit prompt. It clears the cached balances and product lists through
 * MenuFragment.clearCachedData, then opens LoginActivity.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmedListener implements DialogInterface.OnClickListener {
  final ExitConfirmListener parent;

  ExitConfirmedListener(ExitConfirmListener parent1) {
    this.parent = parent1;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Runs first, so the cached keys are already gone when the login screen starts.
    MenuFragment.clearCachedData(parent.menu);
    Intent intent = new Intent(parent.menu.getActivity(), LoginActivity.class);
    parent.menu.startActivity(intent);
  }
}
