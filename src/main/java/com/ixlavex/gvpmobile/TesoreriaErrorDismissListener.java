/*
 * OK button of the treasury query error dialog. The empty body leaves only the dialog's default
 * dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class TesoreriaErrorDismissListener implements android.content.DialogInterface.OnClickListener {
	final VentasTesoreriaTask owner;
	
	TesoreriaErrorDismissListener(VentasTesoreriaTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
