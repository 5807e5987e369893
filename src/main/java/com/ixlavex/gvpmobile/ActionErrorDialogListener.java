/*
 * Handles OK on the communication-error dialog that ExecuteActionTask shows; onClick does nothing,
 * so the button only closes the dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ActionErrorDialogListener implements android.content.DialogInterface.OnClickListener {
	final ExecuteActionTask task;
	
	ActionErrorDialogListener(ExecuteActionTask executeTask) {
		task = executeTask;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		// User cancelled the dialog
	}
}
