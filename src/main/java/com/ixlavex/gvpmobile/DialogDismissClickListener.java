/*
 * Dismisses the dialog held in the fragment's detailDialog field, which it reaches through the
 * item listener that built that dialog.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Closes the purchase detail dialog.
 */
final class DialogDismissClickListener implements View.OnClickListener {
    final PurchaseItemClickListener itemListener;

    DialogDismissClickListener(PurchaseItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public final void onClick(View v) {
        itemListener.fragment.detailDialog.dismiss();
    }
}
