/*
 * Positive button that VentaPinesTask puts on its error dialog; it reaches the fragment through
 * task.pinFragment and passes it to VenderPinFragment.showConsultaVentas.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Query button of the communication-error dialog. It opens the sales query.
 */
final class VentaPinesConsultListener implements DialogInterface.OnClickListener {
	final VentaPinesTask task;

	VentaPinesConsultListener(VentaPinesTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		VenderPinFragment.showConsultaVentas(task.pinFragment);
	}
}
