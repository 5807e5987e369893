/*
 * No button of the recarga confirmation dialog. Its body is empty, so a click only dismisses the
 * dialog and nothing is sent.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class RecargaCancelListener implements android.content.DialogInterface.OnClickListener {
	final RecargaConfirmListener owner;
	
	RecargaCancelListener(RecargaConfirmListener listener)
	{
		owner = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
