/*
 * Borrar button of the sale detail dialog; it asks the fragment to confirm action code 3, with the
 * verb borrar, on the captured operation number.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class DeleteSaleListener implements View.OnClickListener {
	final SaleItemClickListener parent;
	private final String operationNumber;
	
	DeleteSaleListener(SaleItemClickListener itemClickListener, String operationNumber) {
		parent = itemClickListener;
		this.operationNumber = operationNumber;
	}
	
    public final void onClick(View view) {
		parent.fragment.confirmAction(3,operationNumber,"borrar");
    }
}
