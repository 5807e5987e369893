package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
	final CambiarClaveFragment fragment;
	NoOpDialogClickListener2(CambiarClaveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
