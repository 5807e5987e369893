/*
 * Answers OK on the dialog LoadBankCardsTask shows for an empty card list, and the click only
 * closes that dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class BankCardsErrorDialogListener implements DialogInterface.OnClickListener {
	
	final LoadBankCardsTask loadCardsTask;
	
	BankCardsErrorDialogListener(LoadBankCardsTask loadCardsTask) {
		this.loadCardsTask = loadCardsTask;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
    }
}
