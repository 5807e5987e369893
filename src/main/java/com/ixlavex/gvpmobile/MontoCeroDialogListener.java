/*
 * OK button of the zero-amount error dialog; its empty onClick lets the dialog close and leaves
 * the form as typed.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class MontoCeroDialogListener implements DialogInterface.OnClickListener {
    final VenderSaldoAceptarListener aceptarListener;

    MontoCeroDialogListener(VenderSaldoAceptarListener aceptarListener) {
	this.aceptarListener = aceptarListener;
    }

    public void onClick(DialogInterface dialog, int id) {

    }

}
