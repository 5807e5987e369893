/*
 * Serves as the negative button of the alert ConsultaSaldoTask shows when the balance query fails;
 * the stored fragment is never read.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Button handler with nothing to do beyond the dialog's own dismissal.
 */
final class ErrorSaldoDialogListener implements DialogInterface.OnClickListener {
	final VenderDocumentoFragment fragment;

	ErrorSaldoDialogListener(VenderDocumentoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
