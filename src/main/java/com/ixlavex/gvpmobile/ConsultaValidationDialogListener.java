package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

//Listener del popup informativo
final class ConsultaValidationDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final ConsultaSearchClickListener listener;

	ConsultaValidationDialogListener(ConsultaSearchClickListener listener) {

		this.listener = listener;
	}

	// Al clickear sobre aceptar en el popup se llama a este metodo
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
