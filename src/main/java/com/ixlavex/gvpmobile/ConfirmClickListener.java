/*
 * Confirm button of a deposit's detail dialog: opens the fragment's yes/no prompt with action code
 * 1, the verb "confirmar" and the operation number captured when the dialog was built.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{

    final DepositItemClickListener customListener;
    private final String nroOperacion;

    ConfirmClickListener(DepositItemClickListener itemClickListener, String nroOperacion)
    {
        customListener = itemClickListener;
        this.nroOperacion = nroOperacion;
    }

    @Override
    public final void onClick(View v)
    {

        customListener.fragment.showConfirmDialog(1, nroOperacion, "confirmar");
    }
}
