/*
 * Answers no to the sale confirmation by closing only that prompt; the amount dialog stays open
 * for changes.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class CancelConfirmListener implements DialogInterface.OnClickListener{
	
	final AmountConfirmListener parent;
	
	CancelConfirmListener(AmountConfirmListener parent){
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
	   dialog.dismiss();
	 }

}
