package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Button handler for the validation error dialog. It does nothing, so the dialog just closes.
 */
final class ValidationErrorDialogListener2 implements DialogInterface.OnClickListener {
	
	final DepositConfirmClickListener depositClickListener;
	
	ValidationErrorDialogListener2(DepositConfirmClickListener depositClickListener) {
		this.depositClickListener = depositClickListener;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}
}
