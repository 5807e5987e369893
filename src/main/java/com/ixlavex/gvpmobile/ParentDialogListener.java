/*
 * Supplies a dialog click listener that ignores both the dialog and button id.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ParentDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
    }
}
