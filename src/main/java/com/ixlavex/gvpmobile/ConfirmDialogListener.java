/*
 * Dialog button listener tied to a LoadSalesTask; its click handler performs no action of its own.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final LoadSalesTask task;
	
	ConfirmDialogListener(final LoadSalesTask task) {
		super();
		this.task = task;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
