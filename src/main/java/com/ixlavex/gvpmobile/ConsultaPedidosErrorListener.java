package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

//Listener para el boton de aceptar del popup informativo
final class ConsultaPedidosErrorListener implements
		android.content.DialogInterface.OnClickListener {

	final ConsultaPedidosTask task;

	ConsultaPedidosErrorListener(ConsultaPedidosTask task) {
		this.task = task;
	}

	/**
	 * Empty; the button alone closes the popup, and the form stays as it was.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) {

	}

}
