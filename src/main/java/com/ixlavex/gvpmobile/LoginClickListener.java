/*
 * Forwards a button click to the activity's login method, passing along the clicked view.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Llama a login de la activity al hacer click.
 */
final class LoginClickListener implements View.OnClickListener
{
	LoginClickListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(View view)
	{
		loginActivity.login(view);

	}
	
}
