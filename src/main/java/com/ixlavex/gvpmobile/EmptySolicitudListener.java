/*
 * OK handler for the empty-request error dialog; it takes no action, so the user stays on the form
 * once the dialog closes.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class EmptySolicitudListener implements DialogInterface.OnClickListener
{
	final SendSolicitudClickListener listener;
	
	EmptySolicitudListener(SendSolicitudClickListener Listener)
	{
		this.listener = Listener;
	}
	
	
 public final void onClick(DialogInterface dialog, int which)
 {
	 
}
}
