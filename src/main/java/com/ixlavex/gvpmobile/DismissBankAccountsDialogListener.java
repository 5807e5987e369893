/*
 * Keeps a DetailFragment reference but never uses it; an AlertDialog button closes its dialog
 * after this empty callback returns.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so clicking it only dismisses the dialog.
 */
final class DismissBankAccountsDialogListener implements DialogInterface.OnClickListener {
	
	final DetailFragment depositFragment;
	
	DismissBankAccountsDialogListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}
	
	public final void onClick(DialogInterface dialog,int which) {
		// cancela el error
	}
}
