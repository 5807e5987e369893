/*
 * Serves as the negative button of the validation alert built by
 * ConsultaVentasSearchClickListener, and keeps a reference to that listener that the body never
 * reads.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Button listener for the validation error dialog; the empty body is enough because the button
 * already closes the dialog.
 */
final class ConsultaVentasSearchErrorListener implements DialogInterface.OnClickListener {
	final ConsultaVentasSearchClickListener listener;
	
	ConsultaVentasSearchErrorListener(final ConsultaVentasSearchClickListener listener) {
		super();
		this.listener = listener;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
