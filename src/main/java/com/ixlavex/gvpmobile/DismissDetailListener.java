/*
 * Cerrar button of the sale detail dialog; it dismisses the dialog held in fragment.detailDialog,
 * which is replaced on each row tap.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class DismissDetailListener implements android.view.View.OnClickListener {
	final SaleItemClickListener parent;
	
	DismissDetailListener(SaleItemClickListener itemClickListener) {
		parent = itemClickListener;
	}
	
	public final void onClick(View view) {
		parent.fragment.detailDialog.dismiss();
	}
}
