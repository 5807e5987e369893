/*
 * Fetches the user's accounts with consultaCuentas, using credentials from the authentication
 * preferences, and parks the reply in the fragment's accountsResult. On the UI thread, a list
 * reply goes to AccountFormFragment.storeAccounts. The background result is always 1 and decides
 * nothing.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Reloads the account list in the background once the form has created an account.
 */
final class AccountReloadTask extends AsyncTask {
	final AccountFormFragment fragment;

	private AccountReloadTask(AccountFormFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored. It only gives the package a constructor while the one-argument
	 * one stays private.
	 */
	AccountReloadTask(AccountFormFragment fragment, byte b) {
		this(fragment);
	}

	/**
	 * The params are not read, including the "" that AccountCreatedListener passes.
	 */
	protected final Object doInBackground(Object... params) {
		WebServiceClient webServiceClient;
		SharedPreferences authPrefs;
		webServiceClient = new WebServiceClient();
		// Once the form is left the fragment has no activity; its prefs field holds the same file.
		authPrefs = fragment.getActivity() != null ? fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE) : fragment.prefs;
		String userName;
		userName = authPrefs.getString("Auth_Usuario", "");
		Integer accountId;
		accountId = Integer.valueOf(authPrefs.getInt("Auth_Cuenta", 0));
		Integer clientId;
		clientId = Integer.valueOf(authPrefs.getInt("Auth_Cliente", 0));
		String password;
		password = authPrefs.getString("Auth_Clave", "");
		// Missing credentials come back as "" or 0 and are sent as they are.
		fragment.accountsResult = WebServiceClient.consultaCuentas(userName, password, clientId, accountId);
		return Integer.valueOf(1);
	}

	protected final void onPostExecute(Object result) {
		// A null or String response leaves the screen unchanged, with no error shown.
		if (fragment.accountsResult != null && !(fragment.accountsResult instanceof String)) {
			AccountFormFragment.storeAccounts(fragment, (ArrayList) fragment.accountsResult);
			super.onPostExecute(result);
		}
	}
}
