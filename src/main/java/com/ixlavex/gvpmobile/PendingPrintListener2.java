package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Print button of the voided dialog. It reports that printing failed.
 */
final class PendingPrintListener2 implements DialogInterface.OnClickListener {
	final RechargeSubmitTask task;

	PendingPrintListener2(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		task.fragment.mostrarErrorImpresion();
	}
}
