/*
 * Click handler that reveals the password by switching its field to plain text input.
 */
package com.ixlavex.gvpmobile;

import android.text.InputType;
import android.view.View;

final class ShowPasswordListener implements View.OnClickListener
{
	ShowPasswordListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(View v)
	{
		// Plain TYPE_CLASS_TEXT has no password variation, so the characters show. Nothing in this
		// listener switches the field back.
		loginActivity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);

	}
	
}
