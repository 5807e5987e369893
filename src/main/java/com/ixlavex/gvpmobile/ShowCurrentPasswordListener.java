/*
 * Reveals the current-password field's text by switching it to plain text input without the
 * password variation; masking is never restored here.
 */
package com.ixlavex.gvpmobile;

import android.text.InputType;
import android.view.View;

final class ShowCurrentPasswordListener implements View.OnClickListener {
	final CambiarClaveFragment fragment;

	ShowCurrentPasswordListener(CambiarClaveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.claveActualField.setInputType(InputType.TYPE_CLASS_TEXT);
	}
}
