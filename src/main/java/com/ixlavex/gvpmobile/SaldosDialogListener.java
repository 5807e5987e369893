/*
 * Dialog button handler tied to a ConsultaSaldosFragment; onClick does nothing, so a button that
 * uses it only closes its dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SaldosDialogListener
		implements android.content.DialogInterface.OnClickListener {
	
	final ConsultaSaldosFragment owner;

	SaldosDialogListener(ConsultaSaldosFragment ownerRef) {
        owner = ownerRef;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		;
	}
}
