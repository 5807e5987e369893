package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SaldoRetryListener implements android.content.DialogInterface.OnClickListener {
	final AltaCuentaTask owner;
	
	SaldoRetryListener(AltaCuentaTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Starts a new BalanceLoadTask3 on the AltaCuentaTask's fragment, with a single empty
		// string as its parameter.
		BalanceLoadTask3 balanceLoadTask = new BalanceLoadTask3(owner.fragment, (byte)0);
		String balanceParameters[] = {""};
		balanceLoadTask.execute(balanceParameters);
	}
}
