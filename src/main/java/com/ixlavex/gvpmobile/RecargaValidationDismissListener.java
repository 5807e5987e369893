/*
 * OK button of the validation error dialog. The empty body only lets the dialog close, so the user
 * can correct the fields.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaValidationDismissListener implements android.content.DialogInterface.OnClickListener {
	final RecargaConfirmListener owner;
	
	RecargaValidationDismissListener(RecargaConfirmListener listener)
	{
		owner = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
