package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Dialog listener for when a button on the dialog is pressed.
 *
 */
final class SolicitarSaldoDismissListener implements DialogInterface.OnClickListener{

	/**
	 * Reference to our enclosing fragment.
	 */
	final SolicitarSaldoFragment fragment;
	
	
	/**
	 * Class constructor.
	 */
	SolicitarSaldoDismissListener(SolicitarSaldoFragment fragment) {
		// Only the fragment is stored. AlertDialog closes itself after the click, so onClick needs
		// no code.
		this.fragment = fragment;
	}
	/**
	 * Nothing needs to happen here.
	 * @param dialog The Alert Dialog.
	 * @param id Not needed.
	 */
	public void onClick(DialogInterface dialog, int id) {}	
}
