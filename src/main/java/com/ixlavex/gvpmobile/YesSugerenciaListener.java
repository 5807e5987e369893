/*
 * Yes button of the suggestion confirmation dialog: it starts the send through
 * SugerenciaFragment.sendSugerencia, which shows the spinner and runs EnviarSugerenciaTask.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class YesSugerenciaListener implements DialogInterface.OnClickListener
{
	 final SendSugerenciaClickListener listener;
		
		YesSugerenciaListener(SendSugerenciaClickListener sendsugerenciaclicklistener)
		{
          this.listener = sendsugerenciaclicklistener;
		}
	

	 public final void onClick(DialogInterface dialog, int which)
	  {
		SugerenciaFragment.sendSugerencia(listener.fragment);
	  }
}
