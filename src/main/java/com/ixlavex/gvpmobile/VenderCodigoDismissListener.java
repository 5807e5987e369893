/*
 * OK button of a dialog built on the sale fragment. The empty body leaves only the dialog's
 * default dismissal.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class VenderCodigoDismissListener implements android.content.DialogInterface.OnClickListener {
	final VenderCodigoFragment owner;
	
	VenderCodigoDismissListener(VenderCodigoFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
