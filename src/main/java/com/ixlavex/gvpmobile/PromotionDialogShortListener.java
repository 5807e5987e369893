/*
 * Click handler for the close button of a promotion dialog whose entry has exactly two parts.
 * onClick does nothing, and the AlertDialog button dismisses the dialog on its own.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class PromotionDialogShortListener implements DialogInterface.OnClickListener {
	private final PromotionItemClickListener parent;

	PromotionDialogShortListener(PromotionItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
