package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Print button of the confirmed-sale dialog. It reports that printing failed.
 */
final class ConfirmedPrintListener implements DialogInterface.OnClickListener {
	final RechargeSubmitTask task;

	ConfirmedPrintListener(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		task.fragment.mostrarErrorImpresion();
	}
}
