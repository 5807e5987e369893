/*
 * Answers OK on the generic error dialog SubmitDepositTask shows for an empty reply, and the click
 * only closes it.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DepositErrorDialogListener implements DialogInterface.OnClickListener {
	
	final SubmitDepositTask submitDepositTask;
	
	DepositErrorDialogListener(SubmitDepositTask submitDepositTask) {
		this.submitDepositTask = submitDepositTask;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
    }
}
