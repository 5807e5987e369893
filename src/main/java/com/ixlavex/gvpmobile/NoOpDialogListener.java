/*
 * Dialog button handler owned by a ValidateFormClickListener; onClick is empty, so the button only
 * closes the dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
	final ValidateFormClickListener owner;
	
	NoOpDialogListener(ValidateFormClickListener validateForm) {
		owner = validateForm;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
	}
}
