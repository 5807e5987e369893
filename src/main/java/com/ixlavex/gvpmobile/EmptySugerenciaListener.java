/*
 * OK handler for the empty-suggestion error dialog; it takes no action, so the user stays on the
 * form once the dialog closes.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class EmptySugerenciaListener implements DialogInterface.OnClickListener
{
	final SendSugerenciaClickListener listener;
	
	EmptySugerenciaListener(SendSugerenciaClickListener sendsugerenciaclicklistener)
	{
		listener = sendsugerenciaclicklistener;
	}
	
	
 public final void onClick(DialogInterface dialog, int which)
 {
	 
}
}
