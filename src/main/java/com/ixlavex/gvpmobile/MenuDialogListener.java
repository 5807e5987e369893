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
	final AccountFormFragment fragment;
	
	/**
	 * Class constructor 
	 * @param fragment Account form fragment that is calling this listener
	 */
	MenuDialogListener(AccountFormFragment fragment) {
		// Only the fragment is stored. The AlertDialog closes itself on any button click, so
		// onClick needs no code.
		this.fragment = fragment;
	}
	
	/**
	 * Does nothing.
	 */
	public void onClick(DialogInterface dialog, int id) {
	}
}
