/*
 * Button listener for the balance error dialog that LoadBalanceTask shows. It keeps that task, and
 * its click adds no action of its own.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Holds the LoadBalanceTask that built the dialog.
 */
final class BalanceErrorDialogListener implements DialogInterface.OnClickListener
{
	BalanceErrorDialogListener(LoadBalanceTask balanceTask)
	{
		this.task = balanceTask;
	}

	final LoadBalanceTask task;
	
	public final void onClick(DialogInterface dialog, int which) 
	{
		
	}
	
}
