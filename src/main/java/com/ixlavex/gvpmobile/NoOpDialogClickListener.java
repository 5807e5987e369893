/*
 * Does nothing when clicked; the prompts use it for their no button, so pressing no only closes
 * the dialog.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final PurchaseQueryFragment fragment;

    NoOpDialogClickListener(PurchaseQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
