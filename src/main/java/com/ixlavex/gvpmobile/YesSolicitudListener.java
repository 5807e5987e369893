/*
 * Yes button of the request confirmation dialog: it calls SolicitudFragment.showSendError, which
 * shows the send-error dialog for the form.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class YesSolicitudListener implements DialogInterface.OnClickListener
{
	 final SendSolicitudClickListener listener;
		
		YesSolicitudListener(SendSolicitudClickListener sendsolicituclickListener)
		{
          this.listener = sendsolicituclickListener;
		}
	

	 public final void onClick(DialogInterface dialog, int which)
	  {
	  SolicitudFragment.showSendError(listener.fragment);
	  }
}
