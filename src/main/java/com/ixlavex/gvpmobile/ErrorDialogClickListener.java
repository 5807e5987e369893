/*
 * Dialog button handler that does nothing when clicked; it only keeps a reference to the
 * PurchaseActionTask that created it.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final PurchaseActionTask task;

    ErrorDialogClickListener(PurchaseActionTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
