package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Dialog listener for the error shown when the amount of the balance request is zero.
 * No action is needed when OK is pressed.
 *
 */
final class AmountZeroDialogListener implements DialogInterface.OnClickListener{
final SolicitarSaldoClickListener listener;
	
	/**
	 * Class constructor
	 * @param listener Solicitar Saldo click listener.
	 */
	AmountZeroDialogListener(SolicitarSaldoClickListener listener) {
		// No follow-up is needed. The AlertDialog closes itself after OK, leaving the amount field
		// as it was.
		this.listener = listener;
	}
	
	/**
	 * This method has no use.
	 */
	public void onClick(DialogInterface dialog, int id) {}
}
