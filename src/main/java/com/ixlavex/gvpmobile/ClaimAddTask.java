/*
 * Sends a claim in the background and hands the service's answer to the owning ClaimAddFragment,
 * which shows it once the task has finished. Credentials come from the authentication preferences,
 * and the caller must pass the date in params[0] and the text in params[1].
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Sends a claim (type "R") with the date and text given as parameters. The outcome travels back
 * through fragment.result, where null means failure.
 */
final class ClaimAddTask extends AsyncTask<String, Void, Integer> {
	/**
	 * Shared with the fragment in both directions: the fragment supplies the context for the
	 * preferences, and its result field receives the reply.
	 */
	final ClaimAddFragment fragment;

	ClaimAddTask(ClaimAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Integer doInBackground(String... params) {
		// Falls back to fragment.context when the fragment no longer has an activity, so the
		// preferences can still be read in the background.
		SharedPreferences preferences = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		// The account goes before the client, as in every altaReclamo call.
		fragment.result = WebServiceClient.altaReclamo(preferences.getString("Auth_Usuario", ""), preferences.getString("Auth_Clave", ""),
				preferences.getInt("Auth_Cuenta", 0), preferences.getInt("Auth_Cliente", 0), params[0], "R", params[1]);
		// The constant is not read; showResult works from fragment.result instead.
		return 1;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		fragment.showResult();
	}
}
