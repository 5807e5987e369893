/*
 * Handles the OK button of the missing-date error dialog. The dialog dismisses itself and onClick
 * adds nothing, so the form keeps what was entered.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SearchErrorDialogListener implements DialogInterface.OnClickListener {
	
	SearchErrorDialogListener(SearchClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { }
	
	private final SearchClickListener clickListener;
}
