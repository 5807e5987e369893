package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Holds the task; nothing to do on click because the dialog button already dismisses the dialog.
 */
final class SummaryErrorDialogListener implements DialogInterface.OnClickListener {
	final SummaryQueryTask task;
	
	SummaryErrorDialogListener(final SummaryQueryTask task) {
		super();
		this.task = task;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
