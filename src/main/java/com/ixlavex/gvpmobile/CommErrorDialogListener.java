/*
 * OK-button handler for the communication error dialog shown by ConsultaCtaCtePendQueryTask; it
 * does nothing, so the dialog just closes and the form stays as it was.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class CommErrorDialogListener implements DialogInterface.OnClickListener {
    final ConsultaCtaCtePendQueryTask task;

    CommErrorDialogListener(final ConsultaCtaCtePendQueryTask consultaCtaCtePendQueryTask) {
        task = consultaCtaCtePendQueryTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // User clicked OK button, do nothing
    }

}
