package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * OK on the communication error dialog; it only closes the dialog.
 */
final class ErrorDialogListener implements DialogInterface.OnClickListener
{

    final QueryDepositsTask task;

    ErrorDialogListener(QueryDepositsTask queryDepositsTs)
    {
        task = queryDepositsTs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

    }
}
