/*
 * Handles the Cerrar button of the error dialog in showActionResult; onClick does nothing, so the
 * dialog closes without reloading the list.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class CloseErrorDialogListener implements android.content.DialogInterface.OnClickListener {
	final TreasurySalesFragment fragment;
	
	CloseErrorDialogListener(TreasurySalesFragment treasury) {
		fragment = treasury;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
	   // User cancelled the dialog
	}
}
