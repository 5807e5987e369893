/*
 * Dialog button handler that keeps the ChangePasswordClickListener it was made for and does
 * nothing on click.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ChangePasswordErrorListener implements DialogInterface.OnClickListener {
	final ChangePasswordClickListener validateListener;

	ChangePasswordErrorListener(ChangePasswordClickListener validateListener) {
		this.validateListener = validateListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
	}
}
