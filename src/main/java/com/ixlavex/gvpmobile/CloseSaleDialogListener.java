/*
 * Closes the sale detail dialog, reaching it through the item click listener's fragment;
 * detailDialog must be set before this click arrives.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class CloseSaleDialogListener implements View.OnClickListener {
	final SalesResultItemClickListener listener;
	
	CloseSaleDialogListener(final SalesResultItemClickListener listener) {
		super();
		this.listener = listener;
	}
	
	public final void onClick(final View view) {
		listener.fragment.detailDialog.dismiss();
	}
}
