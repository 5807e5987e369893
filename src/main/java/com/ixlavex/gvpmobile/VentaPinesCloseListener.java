/*
 * Negative button of VentaPinesTask's error dialog; its onClick runs nothing, and closing is left
 * to AlertDialog's own button handling.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Close button of the communication-error dialog. Clicking only dismisses the dialog.
 */
final class VentaPinesCloseListener implements DialogInterface.OnClickListener {
	final VentaPinesTask task;

	VentaPinesCloseListener(VentaPinesTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
