/*
 * Dialog button handler with an empty click method, so the button only closes its dialog; the task
 * reference goes unread.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class BalanceQueryOkListener implements DialogInterface.OnClickListener {
	final VenderRecargaSaldoTask task;

	BalanceQueryOkListener(VenderRecargaSaldoTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
