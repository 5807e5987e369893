/*
 * Ignores which button was pressed and each time starts a new LoadPurchasesTask on the fragment,
 * passing a single empty string.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Starts a LoadPurchasesTask when the result dialog is closed.
 */
final class ExecuteRequestDialogListener implements DialogInterface.OnClickListener {
    final PurchaseQueryFragment fragment;

    ExecuteRequestDialogListener(PurchaseQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new LoadPurchasesTask(fragment, (byte) 0).execute("");
    }
}
