/*
 * Answers No on the deposit confirmation prompt: onClick has an empty body, so the dialog closes
 * and nothing is sent.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class CancelDepositDialogListener implements DialogInterface.OnClickListener {
	
	final DepositConfirmClickListener depositClickListener;
	
	CancelDepositDialogListener(DepositConfirmClickListener depositClickListener) {
		this.depositClickListener = depositClickListener;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}
}
