package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaErrorConsultListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaErrorConsultListener(RecargaTask task)
	{
		owner = task;
	}
	
	/**
	 * After a communication error, runs the same goToConsultaVentas step as RecargaConsultListener.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		VenderCodigoFragment.goToConsultaVentas(owner.owner);
	}
}
