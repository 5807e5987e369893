/*
 * Forwards one operation number to the fragment reached through the owning SaleItemClickListener,
 * so the confirmation flow itself lives in that fragment.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Asks to confirm the sale, with action code 1 and the verb "confirmar".
 */
final class ConfirmTreasurySaleListener implements View.OnClickListener {
	final SaleItemClickListener parent;
	/**
	 * Captured at construction, so each listener instance stays bound to one operation.
	 */
	private final String operationNumber;
	
	ConfirmTreasurySaleListener(SaleItemClickListener itemClickListener, String operationNumber) {
		parent = itemClickListener;
		this.operationNumber = operationNumber;
	}
	
    public final void onClick(View view) {
		parent.fragment.confirmAction(1,operationNumber,"confirmar");
    }
}
