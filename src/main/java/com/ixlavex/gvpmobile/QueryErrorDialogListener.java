/*
 * Handles the OK button of the query error dialog. The dialog closes itself, so onClick does
 * nothing more.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class QueryErrorDialogListener implements DialogInterface.OnClickListener {
	
	QueryErrorDialogListener(DepositQueryTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { }
	
	private final DepositQueryTask task;
}
