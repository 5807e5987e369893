/*
 * Dialog button handler bound to an AltaCuentaTask. A click starts AccountReloadTask on that
 * task's form fragment, and storeAccounts then saves the reloaded accounts and leaves the form.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class AccountCreatedListener implements android.content.DialogInterface.OnClickListener {
	final AltaCuentaTask owner;
	
	AccountCreatedListener(AltaCuentaTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Starts a new AccountReloadTask on the AltaCuentaTask's fragment, with a single empty
		// string as its parameter.
		AccountReloadTask reloadTask = new AccountReloadTask(owner.fragment, (byte)0);
		reloadTask.execute("");
	}
}
