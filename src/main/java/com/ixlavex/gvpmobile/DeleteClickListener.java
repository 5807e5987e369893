/*
 * Delete button of a deposit's detail dialog: opens the fragment's yes/no prompt with action code
 * 3, the verb "borrar" and the operation number captured when the dialog was built.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener
{

    final DepositItemClickListener customListener;
    private final String nroOperacion;

    DeleteClickListener(DepositItemClickListener itemClickListener, String nroOperacion)
    {
        customListener = itemClickListener;
        this.nroOperacion = nroOperacion;
    }

    @Override
    public final void onClick(View v)
    {

        customListener.fragment.showConfirmDialog(3, nroOperacion, "borrar");
    }
}
