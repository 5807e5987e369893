/*
 * Close button of a deposit's detail dialog: dismisses fragment.customDialog, which is replaced on
 * every list tap, so it closes the latest detail dialog.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{

    final DepositItemClickListener customListener;

    CloseClickListener(DepositItemClickListener itemClickListener)
    {
        customListener = itemClickListener;
    }

    @Override
    public final void onClick(View v)
    {

        customListener.fragment.customDialog.dismiss();
    }
}
