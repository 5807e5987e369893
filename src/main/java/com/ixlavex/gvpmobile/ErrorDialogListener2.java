package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ErrorDialogListener2 implements DialogInterface.OnClickListener
{
	ErrorDialogListener2(AddressSubmitClickListener balanceTask) 
	{
		this.balanceTask = balanceTask;
	}

	final AddressSubmitClickListener balanceTask;
	
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
