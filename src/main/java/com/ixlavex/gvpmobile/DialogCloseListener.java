/*
 * Dialog button listener created with a LoginActivity. Its onClick has no statements, so a press
 * triggers nothing here.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener
{
	DialogCloseListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(DialogInterface dialog, int which) 
	{

	}
}
