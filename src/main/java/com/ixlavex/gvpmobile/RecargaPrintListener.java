package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaPrintListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaPrintListener(RecargaTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Imprimir button; the same showPrintError step also serves non-confirmed results.
		VenderCodigoFragment.showPrintError(owner.owner);
	}
}
