/*
 * Builds the yes/no prompt for deleting a purchase. No goes to a listener that does nothing, and
 * yes passes action code 3 with this operation number to ActionConfirmDialogListener.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

/**
 * Prompts the user to delete a purchase.
 */
final class DeletePurchaseClickListener implements View.OnClickListener {
    final PurchaseItemClickListener itemListener;
    private final String operationId;

    DeletePurchaseClickListener(PurchaseItemClickListener itemListener, String operationId) {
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

        alertBuilder.setMessage("Está seguro que quiere ".concat("borrar").concat(" la compra seleccionada?")).setTitle("Confirme");
        alertBuilder.setNegativeButton(R.string.no, new NoOpDialogClickListener(fragment));
        // Code 3 is below 4, so the yes handler takes its transaction-lookup and
        // PurchaseActionTask path.
        alertBuilder.setPositiveButton(R.string.si, new ActionConfirmDialogListener(fragment, 3, operationId));
        alertBuilder.create().show();
    }
}
