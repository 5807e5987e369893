/*
 * Consult button of the communication-error dialog. It opens the sales-query screen so the user
 * can check whether the sale went through.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SubmitErrorQueryListener implements DialogInterface.OnClickListener {
	final RechargeSubmitTask task;

	SubmitErrorQueryListener(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		task.fragment.irAConsultaVentas();
	}
}
