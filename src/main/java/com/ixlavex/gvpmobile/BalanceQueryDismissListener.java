/*
 * Dialog button handler whose click does nothing, so pressing the button only closes the dialog;
 * it keeps its VenderRecargaSaldoTask.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class BalanceQueryDismissListener implements DialogInterface.OnClickListener {
	final VenderRecargaSaldoTask task;

	BalanceQueryDismissListener(VenderRecargaSaldoTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
