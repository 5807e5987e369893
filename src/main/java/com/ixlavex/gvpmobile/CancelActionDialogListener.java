/*
 * Handles the No button of the dialog that confirmAction shows; onClick does nothing, so no action
 * runs and the dialog just closes.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class CancelActionDialogListener implements android.content.DialogInterface.OnClickListener {
	final TreasurySalesFragment fragment;
	
	CancelActionDialogListener(TreasurySalesFragment treasury) {
		fragment = treasury;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
	   // User cancelled the dialog
	}
}
