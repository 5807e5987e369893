/*
 * OK button of the missing-amount error dialog; its empty onClick lets the dialog close and leaves
 * the form as typed.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class MontoVacioDialogListener implements DialogInterface.OnClickListener {
    final VenderSaldoAceptarListener aceptarListener;

    MontoVacioDialogListener(VenderSaldoAceptarListener aceptarListener) {
	this.aceptarListener = aceptarListener;
    }

    public void onClick(DialogInterface dialog, int id) {

    }

}
