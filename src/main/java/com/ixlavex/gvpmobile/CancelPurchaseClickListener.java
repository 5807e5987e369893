/*
 * Builds the yes/no prompt for annulling a purchase. No goes to a listener that does nothing, and
 * yes passes action code 2 with this operation number to ActionConfirmDialogListener.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

/**
 * Prompts the user to annul a purchase.
 */
final class CancelPurchaseClickListener implements View.OnClickListener {
    final PurchaseItemClickListener itemListener;
    private final String operationId;

    CancelPurchaseClickListener(PurchaseItemClickListener itemListener, String operationId) {
        this.itemListener = itemListener;
        this.operationId = operationId;
    }

    @Override
    public final void onClick(View v) {
        PurchaseQueryFragment fragment = itemListener.fragment;
        AlertDialog.Builder alertBuilder;

        // Uses the fragment's saved context when getActivity returns null, so the builder still
        // gets a context while the fragment is detached.
        if (fragment.getActivity() != null) {
            alertBuilder = new AlertDialog.Builder(fragment.getActivity());
        } else {
            alertBuilder = new AlertDialog.Builder(fragment.context);
        }

        alertBuilder.setMessage("Está seguro que quiere ".concat("anular").concat(" la compra seleccionada?")).setTitle("Confirme");
        alertBuilder.setNegativeButton(R.string.no, new NoOpDialogClickListener(fragment));
        // Code 2 is below 4, so the yes handler takes its transaction-lookup and
        // PurchaseActionTask path.
        alertBuilder.setPositiveButton(R.string.si, new ActionConfirmDialogListener(fragment, 2, operationId));
        alertBuilder.create().show();
    }
}
