/*
 * Button handler for the balance error dialog that SaldosTask builds; onClick does nothing, so the
 * button only closes the dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SaldosErrorListener
		implements android.content.DialogInterface.OnClickListener {
	
	final SaldosTask owner;

	SaldosErrorListener(SaldosTask ownerRef) {
        owner = ownerRef;
    }

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		;
	}
}
