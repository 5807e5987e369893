/*
 * OK button of the sale result dialog; its empty onClick only lets the dialog close, because
 * VenderSaldoTask does the navigation.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class VentaResultadoDialogListener implements DialogInterface.OnClickListener {
    final VenderSaldoFragment saldoFragment;

    VentaResultadoDialogListener(VenderSaldoFragment saldoFragment) {
	this.saldoFragment = saldoFragment;
    }

    public void onClick(DialogInterface dialog, int id) {

    }

}
