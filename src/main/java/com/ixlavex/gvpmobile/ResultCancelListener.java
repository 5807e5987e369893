/*
 * Dialog button handler with an empty click method, so the button only closes the result dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ResultCancelListener implements DialogInterface.OnClickListener {
	final RechargeSubmitTask task;

	ResultCancelListener(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
