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
		// Imprimir button; the same access$700 step also serves non-confirmed results.
		VenderCodigoFragment.access$700(owner.owner);
	}
}
