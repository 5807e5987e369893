package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Called when the user cancels the dialog after being asked to confirm the balance request.
 * Does nothing and goes back.
 *
 */
final class ConfirmCancelListener  implements DialogInterface.OnClickListener {
	/**
	 * Parent Solicitar Saldo click listener.
	 */
	final SolicitarSaldoClickListener listener;
	 
	/**
	 * Class constructor
	 * @param listener Parent Solicitar Saldo click listener.
	 */
	ConfirmCancelListener(SolicitarSaldoClickListener listener){
		// Cancelling starts nothing. The dialog closes itself on the click and the form stays as
		// entered.
		this.listener = listener;
	}
	/**
	 * Does nothing.
	 */
	public void onClick(DialogInterface dialog, int id) {}
	 
}
