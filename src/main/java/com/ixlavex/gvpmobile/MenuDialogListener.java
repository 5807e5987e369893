package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Click listener called when an Alert Dialog Button of the account form is pressed.
 *
 */
final class MenuDialogListener implements DialogInterface.OnClickListener{
	
	/**
	 * Reference to the enclosing fragment.
	 */
	final AccountFormFragment f;
	
	/**
	 * Class constructor 
	 * @param f Account form fragment that is calling this listener
	 */
	MenuDialogListener(AccountFormFragment f) {
		// Only the fragment is stored. The AlertDialog closes itself on any button click, so
		// onClick needs no code.
		this.f = f;
	}
	
	/**
	 * Does nothing.
	 */
	public void onClick(DialogInterface dialog, int id) {
	}
}
