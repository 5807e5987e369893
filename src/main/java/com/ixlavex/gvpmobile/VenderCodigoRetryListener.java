package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class VenderCodigoRetryListener implements android.content.DialogInterface.OnClickListener {
	final VenderCodigoFragment owner;
	
	VenderCodigoRetryListener(VenderCodigoFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// Retry button; runs the same startSaldoQuery step that RecargaDoneCloseListener calls.
		VenderCodigoFragment.startSaldoQuery(owner);
	}
}
