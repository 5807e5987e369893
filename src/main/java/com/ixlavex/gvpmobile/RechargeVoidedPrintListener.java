/*
 * Passes the voided dialog's print choice to the fragment's mostrarErrorImpresion, which it
 * reaches through the submit task.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Print button of the voided dialog. It reports that printing failed.
 */
final class RechargeVoidedPrintListener implements DialogInterface.OnClickListener {
	/**
	 * Only its fragment field is read.
	 */
	final RechargeSubmitTask task;

	RechargeVoidedPrintListener(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		task.fragment.mostrarErrorImpresion();
	}
}
