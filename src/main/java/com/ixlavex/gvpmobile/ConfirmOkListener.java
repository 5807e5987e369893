package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Dialog listener that gets called when the user confirms that they want to continue with the balance request.
 * 
 *
 */
final class ConfirmOkListener implements DialogInterface.OnClickListener {
	
	/**
	 * Parent Solicitar Saldo click listener
	 */
	final SolicitarSaldoClickListener listener;
	 
	/**
	 * Class constructor
	 * @param listener Parent Solicitar Saldo click listener
	 */
	ConfirmOkListener(SolicitarSaldoClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Starts the balance request in the enclosing fragment.
	 */
	public void onClick(DialogInterface dialog, int id) {
		// listener.fragment is the fragment behind the click listener. The request starts only here,
		// after the user confirms.
		SolicitarSaldoFragment.solicitarSaldo(listener.fragment);
	}
	 
}
