package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaPendingPrintListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaPendingPrintListener(RecargaTask task)
	{
		owner = task;
	}
	
	/**
	 * Same showPrintError step; only reachable for cancelled sales, since pending ones show consultar.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		VenderCodigoFragment.showPrintError(owner.owner);
	}
}
