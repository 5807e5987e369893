/*
 * Handles the No button of the sale confirmation dialog; its empty onClick lets the dialog close
 * without starting the sale.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ConfirmarNoListener implements DialogInterface.OnClickListener {
    final VenderSaldoAceptarListener aceptarListener;

    ConfirmarNoListener(VenderSaldoAceptarListener aceptarListener) {
	this.aceptarListener = aceptarListener;
    }

    public void onClick(DialogInterface dialog, int id) {

    }

}
