/*
 * Dialog button handler for the login screen. It removes the stored bank cards and accounts,
 * clears the password field, and then starts the price-list and balance loads.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ClearSessionListener implements DialogInterface.OnClickListener
{
	ClearSessionListener(LoginActivity loginActivity, SharedPreferences.Editor authPrefsEditor) 
	{
		this.loginActivity = loginActivity;
		this.editor = authPrefsEditor;
	}

	final LoginActivity loginActivity;
	private final SharedPreferences.Editor editor;
	
	public final void onClick(DialogInterface dialog, int which) 
	{
        // Borrar tarjetas y cuentas
        editor.remove("Tarjetas_Bancarias");
        editor.remove("Cuentas_Bancarias");
        // commit writes synchronously, so the removals are stored before the loads below start.
        // Any edits the caller already staged on this same editor are committed too.
        editor.commit();
        
        loginActivity.passwordInput.getText().clear();
        // Both tasks are started with a dummy "" argument and run independently of each other.
        new LoadPriceListsTask(loginActivity).execute("");   
        
        // Consultar Saldo de forma asincronica
        new LoadBalanceTask(loginActivity).execute("");
	}
	
}
