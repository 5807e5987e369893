/*
 * Dialog click handler created with an AddressSubmitClickListener, which it only stores in a
 * private final field.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Click handler that does nothing. A dialog button using it simply closes the dialog.
 */
final class AccountFormErrorListener implements DialogInterface.OnClickListener {
	private final AddressSubmitClickListener parent;

	AccountFormErrorListener(AddressSubmitClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
