/*
 * Cerrar button of the communication-error dialog. The empty body leaves only the dialog's default
 * dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaErrorCloseListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	RecargaErrorCloseListener(RecargaTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
