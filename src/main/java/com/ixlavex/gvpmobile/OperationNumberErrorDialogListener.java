/*
 * Listener for the OK button of the communication error dialog raised by OperationNumberQueryTask;
 * its click handler adds no action of its own.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class OperationNumberErrorDialogListener implements DialogInterface.OnClickListener {
	final OperationNumberQueryTask task;
	
	OperationNumberErrorDialogListener(final OperationNumberQueryTask task) {
		super();
		this.task = task;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
