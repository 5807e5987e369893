/*
 * "Si" button of the yes/no prompt. It dismisses the detail dialog, then sends a tipo below 4 to
 * runDepositAction and any other value to openEditFragments; e.g. 3 (delete) runs an action.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class OperationDialogListener implements DialogInterface.OnClickListener
{

    final DepositsFragment fragment;
    private final Integer tipo;
    private final String nroOperacion;

    OperationDialogListener(DepositsFragment fragment, Integer tipo, String nroOperacion)
    {
        this.fragment = fragment;
        this.tipo = tipo;
        this.nroOperacion = nroOperacion;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

        fragment.customDialog.dismiss();
        if (tipo < 4) fragment.runDepositAction(tipo, nroOperacion);
        else fragment.openEditFragments(nroOperacion);
    }
}
