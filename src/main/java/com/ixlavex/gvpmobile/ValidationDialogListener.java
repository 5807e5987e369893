/*
 * OK-button handler for the validation error dialog; it does nothing, so tapping it only closes
 * the dialog and the form keeps its input.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ValidationDialogListener implements DialogInterface.OnClickListener {
    final ValidateAndQueryListener listener;

    ValidationDialogListener(final ValidateAndQueryListener validateAndQueryListener) {
        listener = validateAndQueryListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // User clicked OK button, do nothing
    }

}
