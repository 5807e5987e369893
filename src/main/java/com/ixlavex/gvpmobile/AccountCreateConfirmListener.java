/*
 * Confirm-button handler for account creation. A click passes the AddressSubmitClickListener's
 * form fragment to crearCuenta, which shows a progress dialog and starts AltaCuentaTask.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class AccountCreateConfirmListener implements DialogInterface.OnClickListener {

  final AddressSubmitClickListener holder;

  AccountCreateConfirmListener(AddressSubmitClickListener addressSubmitClickListener) {
    this.holder = addressSubmitClickListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Reaches the fragment through the listener that created this one, then runs its helper.
    AccountFormFragment.crearCuenta(holder.addressFragment);
  }
}
