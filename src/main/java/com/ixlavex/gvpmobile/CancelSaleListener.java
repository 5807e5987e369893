/*
 * Anular button of the sale detail dialog; it asks the fragment to confirm action code 2, with the
 * verb anular, on the operation number captured when the dialog was built.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class CancelSaleListener implements View.OnClickListener {
	final SaleItemClickListener parent;
	private final String operationNumber;
	
	CancelSaleListener(SaleItemClickListener itemClickListener, String operationNumber) {
		parent = itemClickListener;
		this.operationNumber = operationNumber;
	}
	
    public final void onClick(View view) {
		parent.fragment.confirmAction(2,operationNumber,"anular");
    }
}
