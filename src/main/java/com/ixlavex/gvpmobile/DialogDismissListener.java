/*
 * Dialog button listener holding a LoginActivity. The click handler is empty, leaving the press to
 * the dialog's standard handling.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	DialogDismissListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(DialogInterface dialog, int which) 
	{

	}
	
}
