package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ErrorDialogClickListener2 implements DialogInterface.OnClickListener {
	final ChangePasswordClickListener validateListener;

	ErrorDialogClickListener2(ChangePasswordClickListener validateListener) {
		this.validateListener = validateListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
	}
}
