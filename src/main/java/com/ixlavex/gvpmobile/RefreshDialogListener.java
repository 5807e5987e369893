/*
 * Close button of a successful action alert from showActionResult: starts a new
 * ConsultaDepositoTask for the fragment with an empty-string argument.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RefreshDialogListener implements
        DialogInterface.OnClickListener
{

    final DepositsFragment fragment;

    RefreshDialogListener(DepositsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        (new ConsultaDepositoTask(fragment)).execute("");
    }
}
