package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

//Listener para el boton de aceptar del popup informativo
final class ConsultaDepositoErrorListener implements
		android.content.DialogInterface.OnClickListener {

	final ConsultaDepositoTask task;
	
	ConsultaDepositoErrorListener(ConsultaDepositoTask task) {
		this.task = task;
	}

	/**
	 * Does nothing; the dialog's own button already closes the popup.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
