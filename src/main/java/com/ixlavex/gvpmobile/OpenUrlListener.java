/*
 * Dialog button handler that clears the password field and opens the activity's updateUrl in
 * whatever app handles ACTION_VIEW for that URI.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlListener implements DialogInterface.OnClickListener
{
	OpenUrlListener(LoginActivity loginActivity) 
	{
		this.loginActivity = loginActivity;
	}

	final LoginActivity loginActivity;
	
	public final void onClick(DialogInterface dialog, int which) 
	{
        loginActivity.passwordInput.getText().clear();
        Uri uri = Uri.parse(loginActivity.updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Throws ActivityNotFoundException when no installed app can view the URI.
        loginActivity.startActivity(intent);
	}
	
}
