/*
 * Annul button of a deposit's detail dialog: opens the fragment's yes/no prompt with action code
 * 2, the verb "anular" and the operation number captured when the dialog was built.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class AnnulClickListener implements View.OnClickListener
{

    final DepositItemClickListener customListener;
    private final String nroOperacion;

    AnnulClickListener(DepositItemClickListener itemClickListener, String nroOperacion)
    {
        customListener = itemClickListener;
        this.nroOperacion = nroOperacion;
    }

    @Override
    public final void onClick(View v)
    {

        customListener.fragment.showConfirmDialog(2, nroOperacion, "anular");
    }
}
