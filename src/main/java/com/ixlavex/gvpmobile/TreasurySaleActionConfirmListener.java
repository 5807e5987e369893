/*
 * Closes the detail dialog of TreasurySalesFragment, then passes the stored operation number back
 * to that fragment, either to run the action through executeAction or to open the sale for
 * editing.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * The "Yes" answer of the confirmation dialog, carrying the chosen action code and operation
 * number.
 */
final class TreasurySaleActionConfirmListener implements android.content.DialogInterface.OnClickListener {
	final TreasurySalesFragment fragment;
	
	private final String operationNumber;
	/**
	 * This value is unboxed in onClick, so a null action code throws NullPointerException when the
	 * user confirms.
	 */
	private final Integer actionCode;
	
	TreasurySaleActionConfirmListener(TreasurySalesFragment treasury, Integer action, String nroOpe) {
		fragment = treasury;
		actionCode = action;
		operationNumber = nroOpe;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		fragment.detailDialog.dismiss();
		
		// Codes below 4 go to the service; 4 and above open the edit screens instead.
		if (actionCode.intValue() < 4) {
			fragment.executeAction(actionCode, operationNumber);
		} else {
			fragment.openSaleForEdit(operationNumber);
		}
	}
}
