/*
 * Serves as the negative button for the communication-error alert that ConsultaVentasSummaryTask
 * shows when its query returns null; the stored task is never read.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Holds the task; the body is empty because AlertDialog closes itself once the button is pressed.
 */
final class ConsultaVentasSummaryErrorListener implements DialogInterface.OnClickListener {
	final ConsultaVentasSummaryTask task;
	
	ConsultaVentasSummaryErrorListener(final ConsultaVentasSummaryTask task) {
		super();
		this.task = task;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
