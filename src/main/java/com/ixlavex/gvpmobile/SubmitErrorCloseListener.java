/*
 * Close button of the communication-error dialog; its empty click method lets the dialog close
 * with nothing else done.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SubmitErrorCloseListener implements DialogInterface.OnClickListener {
	final RechargeSubmitTask task;

	SubmitErrorCloseListener(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
