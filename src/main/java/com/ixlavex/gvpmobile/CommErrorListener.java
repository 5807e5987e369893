/*
 * OK handler for the communication-error dialog of EnviarSugerenciaTask; clicking does nothing
 * beyond the dialog closing itself.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class CommErrorListener implements DialogInterface.OnClickListener
{
	final EnviarSugerenciaTask task;
	
	CommErrorListener(EnviarSugerenciaTask eniviarsugerenciatask)
	{
		task = eniviarsugerenciatask;
	}
	
	
 public final void onClick(DialogInterface dialog, int which)
  {
	  }
}
