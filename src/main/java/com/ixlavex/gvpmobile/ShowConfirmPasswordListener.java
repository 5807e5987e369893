/*
 * Reveals the confirmation field's text by setting its input type to plain text, which drops the
 * password variation; nothing here restores masking.
 */
package com.ixlavex.gvpmobile;

import android.text.InputType;
import android.view.View;

final class ShowConfirmPasswordListener implements View.OnClickListener {
	final CambiarClaveFragment fragment;

	ShowConfirmPasswordListener(CambiarClaveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.claveConfirmaField.setInputType(InputType.TYPE_CLASS_TEXT);
	}
}
