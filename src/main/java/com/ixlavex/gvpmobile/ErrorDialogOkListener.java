/*
 * Negative-button listener for the date validation dialog; its click does nothing, leaving only
 * the dialog's own dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final VentasFilterAcceptListener listener;

    ErrorDialogOkListener(VentasFilterAcceptListener listener) {
	this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
