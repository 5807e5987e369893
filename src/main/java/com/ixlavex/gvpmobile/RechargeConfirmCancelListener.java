/*
 * Gives the top-up confirmation dialog a negative-button handler that changes no fragment state.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * No button of the confirmation dialog. Nothing is sent.
 */
final class RechargeConfirmCancelListener implements DialogInterface.OnClickListener {
	final RechargeValidationClickListener validator;

	RechargeConfirmCancelListener(RechargeValidationClickListener validator) {
		this.validator = validator;
	}

	/**
	 * The empty body starts no progress dialog and no top-up task.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
