/*
 * Button handler for the communication error dialog that ReclamosTask builds; onClick does
 * nothing, so the button only closes the dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ReclamosErrorListener
		implements android.content.DialogInterface.OnClickListener {
	
	final ReclamosTask owner;

	ReclamosErrorListener(ReclamosTask ownerRef) {
        owner = ownerRef;
    }

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		;
	}
}
