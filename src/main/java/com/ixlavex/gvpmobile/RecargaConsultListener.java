package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaConsultListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaConsultListener(RecargaTask task)
	{
		owner = task;
	}

	/**
	 * Consultar button for pending sales; calls the same goToConsultaVentas step as
	 * RecargaErrorConsultListener.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		VenderCodigoFragment.goToConsultaVentas(owner.owner);
	}
}
