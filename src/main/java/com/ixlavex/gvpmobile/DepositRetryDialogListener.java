/*
 * Answers the back button on the dialog SubmitDepositTask shows when the server's code is not "0",
 * and closing it leaves the form filled in.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DepositRetryDialogListener implements DialogInterface.OnClickListener {
	
	final SubmitDepositTask submitDepositTask;
	
	DepositRetryDialogListener(SubmitDepositTask submitDepositTask) {
		this.submitDepositTask = submitDepositTask;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
