/*
 * Serves as the negative button for the deposit validation alert, and keeps a
 * DepositConfirmClickListener reference that onClick never reads.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Button handler for the validation error dialog. It does nothing, so the dialog just closes.
 */
final class DepositValidationErrorDialogListener implements DialogInterface.OnClickListener {
	
	final DepositConfirmClickListener depositClickListener;
	
	DepositValidationErrorDialogListener(DepositConfirmClickListener depositClickListener) {
		this.depositClickListener = depositClickListener;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}
}
