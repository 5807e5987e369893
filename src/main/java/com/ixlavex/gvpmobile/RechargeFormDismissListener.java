/*
 * Dialog button handler with an empty click method, so the button only closes its dialog; the
 * fragment reference goes unread.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RechargeFormDismissListener implements DialogInterface.OnClickListener {
	final VenderRecargaFragment fragment;

	RechargeFormDismissListener(VenderRecargaFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
