package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaErrorConsultListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaErrorConsultListener(RecargaTask task)
	{
		owner = task;
	}
	
	/**
	 * After a communication error, runs the same access$800 step as RecargaConsultListener.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		VenderCodigoFragment.access$800(owner.owner);
	}
}
