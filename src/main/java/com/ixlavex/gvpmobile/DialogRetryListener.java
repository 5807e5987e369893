/*
 * Dialog button listener storing a LoginActivity. The onClick body is empty, so pressing the
 * button starts nothing here.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DialogRetryListener implements DialogInterface.OnClickListener
{
	DialogRetryListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(DialogInterface dialog, int which) 
	{

	}
	
}
