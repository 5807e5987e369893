/*
 * Answers OK on the dialog LoadBankAccountsTask shows for an empty account list, and the click
 * only closes that dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class BankAccountsErrorDialogListener implements DialogInterface.OnClickListener {
	
	final LoadBankAccountsTask loadAccountsTask;
	
	BankAccountsErrorDialogListener(LoadBankAccountsTask loadAccountsTask) {
		this.loadAccountsTask = loadAccountsTask;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
    }
}
