/*
 * Dialog button handler created for an AccountListFragment, which it keeps in the fragment field.
 * Clicks rely on the dialog's own dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class AccountsLoadErrorListener implements DialogInterface.OnClickListener{
	
	final AccountListFragment fragment;
	
	AccountsLoadErrorListener(AccountListFragment fragment){
		
		
		this.fragment = fragment;
		
	}
	
	/**
	 * Intentionally empty. The dialog button still closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int id) {
	   
	}
	
}
