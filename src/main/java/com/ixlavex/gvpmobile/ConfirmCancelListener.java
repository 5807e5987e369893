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
	final SolicitarSaldoClickListener f;
	 
	/**
	 * Class constructor
	 * @param f Parent Solicitar Saldo click listener.
	 */
	ConfirmCancelListener(SolicitarSaldoClickListener f){
		// Cancelling starts nothing. The dialog closes itself on the click and the form stays as
		// entered.
		this.f = f;
	}
	/**
	 * Does nothing.
	 */
	public void onClick(DialogInterface dialog, int id) {}
	 
}
