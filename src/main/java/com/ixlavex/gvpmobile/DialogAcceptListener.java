/*
 * Dialog button listener bound to a LoginActivity. Its onClick adds no action beyond the button
 * press itself.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DialogAcceptListener implements DialogInterface.OnClickListener
{
	DialogAcceptListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(DialogInterface dialog, int which) 
	{
		
	}
	
}
