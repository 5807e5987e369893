package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * OK button of the balance-error dialog for an empty list. Clicking only dismisses it.
 */
final class BalanceQueryOkListener implements DialogInterface.OnClickListener {
	final BalanceQueryTask2 task;

	BalanceQueryOkListener(BalanceQueryTask2 task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
