/*
 * "No" button of the fragment's yes/no prompt; its click body is empty, so the detail dialog
 * behind the prompt stays open.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class NegativeDialogListener implements DialogInterface.OnClickListener
{

    final DepositsFragment fragment;

    NegativeDialogListener(DepositsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

    }
}
