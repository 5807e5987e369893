/*
 * Dialog button listener that keeps a reference to a ConsultaVentasFragment; its click handler
 * performs no action of its own.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final ConsultaVentasFragment fragment;
	
	CloseDialogListener(final ConsultaVentasFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
