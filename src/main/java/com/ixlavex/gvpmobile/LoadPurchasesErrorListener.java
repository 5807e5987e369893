/*
 * Serves as the negative button for the alert LoadPurchasesTask shows when the sales query returns
 * null; the owner task reference is stored but never read.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * OK handler for the sales error dialog. It does nothing, so the click only closes the dialog.
 */
final class LoadPurchasesErrorListener
		implements android.content.DialogInterface.OnClickListener {
	
	final LoadPurchasesTask owner;

	LoadPurchasesErrorListener(LoadPurchasesTask ownerRef) {
        owner = ownerRef;
    }

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		;
	}
}
