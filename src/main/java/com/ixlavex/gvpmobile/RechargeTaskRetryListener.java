package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Query button of the communication-error dialog. It opens the sales query.
 */
final class RechargeTaskRetryListener implements DialogInterface.OnClickListener {
	final RechargeTask2 task;

	RechargeTaskRetryListener(RechargeTask2 task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		RechargeFragment.retryRecharge(task.rechargeFragment);
	}
}
