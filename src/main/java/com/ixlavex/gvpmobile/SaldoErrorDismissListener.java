/*
 * OK button of the null or text saldo error dialog. The empty body leaves only the dialog's
 * default dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SaldoErrorDismissListener implements android.content.DialogInterface.OnClickListener {
	final VenderCodigoSaldoTask owner;
	
	SaldoErrorDismissListener(VenderCodigoSaldoTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
