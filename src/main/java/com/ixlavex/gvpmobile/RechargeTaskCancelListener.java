package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Close button of the communication-error dialog. Clicking only dismisses the dialog.
 */
final class RechargeTaskCancelListener implements DialogInterface.OnClickListener {
	final VentaPinesTask task;

	RechargeTaskCancelListener(VentaPinesTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
