/*
 * Handles the Yes button of the sale confirmation: it shows a blocking progress dialog on the
 * fragment, then starts VenderSaldoTask to run the sale.
 */
package com.ixlavex.gvpmobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ConfirmarSiListener implements DialogInterface.OnClickListener {
    final VenderSaldoAceptarListener aceptarListener;

    ConfirmarSiListener(VenderSaldoAceptarListener aceptarListener) {
	this.aceptarListener = aceptarListener;
    }

    public void onClick(DialogInterface dialog, int id) {    			    			    		
	// Show progress dialog
	this.aceptarListener.saldoFragment.progressDialog = ProgressDialog.show(this.aceptarListener.saldoFragment.getActivity(), "Por favor espere", "", true, false);
	// The progress dialog is stored first because the task's onPostExecute dismisses it; the task
	// never reads the "" argument.
	new VenderSaldoTask(this.aceptarListener.saldoFragment).execute("");    			    		
    }
}
