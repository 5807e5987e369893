/*
 * Volver button on a pending or cancelled result dialog. The empty body leaves only the dialog's
 * default dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaCloseListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaCloseListener(RecargaTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		
	}
}
