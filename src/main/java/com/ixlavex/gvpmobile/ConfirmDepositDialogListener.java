/*
 * Answers Yes on the deposit confirmation prompt by calling the form's submitDeposit, which it
 * reaches through the click listener that built the prompt.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ConfirmDepositDialogListener implements DialogInterface.OnClickListener {
	
	final DepositConfirmClickListener depositClickListener;
	
	ConfirmDepositDialogListener(DepositConfirmClickListener depositClickListener) {
		this.depositClickListener = depositClickListener;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		depositClickListener.fragment.submitDeposit();
	}
}
