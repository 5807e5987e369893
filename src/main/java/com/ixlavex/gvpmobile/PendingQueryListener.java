/*
 * Dialog button handler that opens the sales-query screen through irAConsultaVentas on the task's
 * fragment, for a sale left pending.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class PendingQueryListener implements DialogInterface.OnClickListener {
	final RechargeSubmitTask task;

	PendingQueryListener(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		task.fragment.irAConsultaVentas();
	}
}
