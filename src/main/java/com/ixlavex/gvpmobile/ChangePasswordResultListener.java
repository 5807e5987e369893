/*
 * Dialog button handler for CambiarClaveFragment with an empty click body; the fragment reference
 * is only stored.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ChangePasswordResultListener implements DialogInterface.OnClickListener {
	final CambiarClaveFragment fragment;
	ChangePasswordResultListener(CambiarClaveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
