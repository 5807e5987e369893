/*
 * Dialog button listener that keeps a LoginActivity reference. Its onClick body performs no work
 * of its own.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
	DialogCancelListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
