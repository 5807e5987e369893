/*
 * OK button of the validation-error dialog; its click does nothing, so the user returns to the
 * form unchanged.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ValidationErrorOkListener implements DialogInterface.OnClickListener {
	final RechargeValidationClickListener validator;

	ValidationErrorOkListener(RechargeValidationClickListener validator) {
		this.validator = validator;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
