package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaConsultListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaConsultListener(RecargaTask task)
	{
		owner = task;
	}

	/**
	 * Consultar button for pending sales; calls the same access$800 step as
	 * RecargaErrorConsultListener.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		VenderCodigoFragment.access$800(owner.owner);
	}
}
