package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class EmptyDialogListener2 implements DialogInterface.OnClickListener{
	
	final AccountListFragment fragment;
	
	EmptyDialogListener2(AccountListFragment fragment){
		
		
		this.fragment = fragment;
		
	}
	
	/**
	 * Intentionally empty. The dialog button still closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int id) {
	   
	}
	
}
