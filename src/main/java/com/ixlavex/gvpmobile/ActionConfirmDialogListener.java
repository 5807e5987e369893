/*
 * Handles the yes answer of the annul, confirm and delete prompts, which pass action codes 2, 1
 * and 3 with an operation number. For codes below 4 it looks up that operation in the stored
 * purchase records and copies its transaction id and the action code into the fragment. It then
 * shows a blocking progress dialog and starts PurchaseActionTask, which reads those two fragment
 * fields. For any other code it saves the operation number and product to preferences and swaps in
 * the treasury and balance-request screens.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import android.app.ProgressDialog;

/**
 * Runs when the user answers yes in an action prompt. It closes the detail dialog, finds the
 * service transaction id for the operation, and starts PurchaseActionTask.
 */
final class ActionConfirmDialogListener implements DialogInterface.OnClickListener {
    final PurchaseQueryFragment fragment;
    private final Integer actionCode;
    private final String operationId;

    ActionConfirmDialogListener(PurchaseQueryFragment fragment, Integer actionCode, String operationId) {
        this.fragment = fragment;
        this.actionCode = actionCode;
        this.operationId = operationId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closed first on both branches, so the detail dialog never stays open behind the progress
        // dialog or the new screens.
        fragment.detailDialog.dismiss();

        if (actionCode.intValue() < 4) {
            if (fragment.getActivity() != null) {
                fragment.authPrefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
            } else {
                fragment.authPrefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
            }

            String invoiceData = fragment.authPrefs.getString("Consulta_Facturas", "");
            // Records are joined by ;; and fields by ¡, as storePurchases writes them; an empty
            // store gives one empty record, which the length check below skips.
            String[] records = invoiceData.split(";;");

            // PurchaseActionTask reads actionCode and transactionId from the fragment, so both must
            // be set before it starts.
            fragment.actionCode = actionCode;

            for (int i = 0; i < records.length; i++) {
                String[] fields = records[i].split("¡");
                if (fields.length > 1 && fields[0].toString().equals(operationId)) {
                    // Field 9 holds transaccionId. Each matching record overwrites it, so the last
                    // match wins; with no match the fragment keeps whatever transactionId it
                    // already held.
                    fragment.transactionId = fields[9].toString();
                }
            }

            // The task starts only when an id is set; otherwise the prompt just closes, with no
            // request and no progress dialog.
            if (fragment.transactionId != null) {
                if (fragment.getActivity() != null) {
                    // Indeterminate and not cancelable (the last argument is false), and nothing
                    // in this method dismisses it.
                    fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),
                            "Por favor espere", "", true, false);
                } else {
                    fragment.progressDialog = ProgressDialog.show(fragment.context,
                            "Por favor espere", "", true, false);
                }

                new PurchaseActionTask(fragment, (byte) 0).execute("");
            }
        } else {
            if (fragment.getActivity() != null) {
                fragment.authPrefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
            } else {
                fragment.authPrefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
            }

            SharedPreferences.Editor editor = fragment.authPrefs.edit();
            // Passes the operation number and the upper-cased product picked in the detail dialog
            // to the next screens; commit writes them before the fragments are swapped in.
            editor.putString("Nro_Ope_Compra_Modif", operationId);
            editor.putString("SaldoSeleccionado", fragment.selectedProduct.toUpperCase());
            editor.commit();

            // Two separate transactions replace container and containerV, so both panes change.
            TesoreriaFragment tesoreriaFragment = new TesoreriaFragment();
            fragment.getFragmentManager().beginTransaction().replace(R.id.container, tesoreriaFragment).commit();
            SolicitarSaldoFragment solicitarFragment = new SolicitarSaldoFragment();
            fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, solicitarFragment).commit();
        }
    }
}
