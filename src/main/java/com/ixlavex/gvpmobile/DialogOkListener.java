/*
 * Dialog button listener tied to a LoginActivity. Its click handler contains no statements and
 * changes no state.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener
{
	DialogOkListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(DialogInterface dialog, int which) 
	{

	}
	
}
