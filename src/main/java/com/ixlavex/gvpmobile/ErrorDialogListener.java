/*
 * Dialog button listener that keeps a DepositActionTask reference; its click body is empty, so a
 * click only runs the dialog's own handling.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener
{

    final DepositActionTask task;

    ErrorDialogListener(DepositActionTask actionTask)
    {
        task = actionTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

    }
}
