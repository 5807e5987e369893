/*
 * OK button of the empty-balance error dialog. The empty body leaves only the dialog's default
 * dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SaldoErrorCloseListener implements android.content.DialogInterface.OnClickListener {
	final VenderCodigoSaldoTask owner;
	
	SaldoErrorCloseListener(VenderCodigoSaldoTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
