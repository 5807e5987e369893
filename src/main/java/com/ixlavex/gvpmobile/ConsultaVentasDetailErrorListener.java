/*
 * Serves as the OK button of the communication-error alert that ConsultaVentasDetailTask shows
 * when its query returns null.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Holds the task; nothing to do on click because the dialog button already dismisses the dialog.
 */
final class ConsultaVentasDetailErrorListener implements DialogInterface.OnClickListener {
	final ConsultaVentasDetailTask task;
	
	ConsultaVentasDetailErrorListener(final ConsultaVentasDetailTask task) {
		super();
		this.task = task;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
