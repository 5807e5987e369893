/*
 * Reveals the new-password field's text by switching it to plain text input without the password
 * variation; masking is not restored here.
 */
package com.ixlavex.gvpmobile;

import android.text.InputType;
import android.view.View;

final class ShowNewPasswordListener implements View.OnClickListener {
	final CambiarClaveFragment fragment;

	ShowNewPasswordListener(CambiarClaveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.claveNuevaField.setInputType(InputType.TYPE_CLASS_TEXT);
	}
}
