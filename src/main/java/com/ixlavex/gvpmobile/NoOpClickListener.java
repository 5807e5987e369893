package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Click handler for the modify button; does nothing.
 */
final class NoOpClickListener implements View.OnClickListener {
    final PurchaseItemClickListener itemListener;

    NoOpClickListener(PurchaseItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Leaves the detail dialog open and changes no stored data.
     */
    @Override
    public final void onClick(View v) { }
}
