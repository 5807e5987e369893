/*
 * Button handler for the validation error dialog of ConsultaReclamosSubmitListener; onClick does
 * nothing, so the button only closes the dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ValidationErrorListener
		implements android.content.DialogInterface.OnClickListener {
	
	final ConsultaReclamosSubmitListener owner;

	ValidationErrorListener(ConsultaReclamosSubmitListener ownerRef) {
        owner = ownerRef;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		;
	}
}
