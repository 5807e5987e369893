/*
 * Closes the missing-amount error dialog and leaves the sell-balance dialog open so an amount can
 * be entered.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class AmountErrorListener implements DialogInterface.OnClickListener {
	
	final AmountConfirmListener parent;
	
	AmountErrorListener(AmountConfirmListener parent){
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
	

}
