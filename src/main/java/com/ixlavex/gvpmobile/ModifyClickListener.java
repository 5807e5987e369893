/*
 * Listener for the detail dialog's modify button, holding the DepositItemClickListener that
 * created it; its click body is empty.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class ModifyClickListener implements View.OnClickListener
{

    final DepositItemClickListener customListener;

    ModifyClickListener(DepositItemClickListener itemClickListener)
    {
        customListener = itemClickListener;
    }

    @Override
    public final void onClick(View v)
    {

    }
}
