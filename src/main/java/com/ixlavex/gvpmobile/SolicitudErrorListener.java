/*
 * OK handler of the request send-error dialog: it leaves the form and returns to the main menu
 * through SolicitudFragment.showMenu.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class SolicitudErrorListener implements DialogInterface.OnClickListener
{
	 final SolicitudFragment fragment;
	 
	SolicitudErrorListener(SolicitudFragment solicitudfragment)
	{
      this.fragment = solicitudfragment;
	}
	
	
 public final void onClick(DialogInterface dialog, int which)
  {SolicitudFragment.showMenu(fragment);
	  }
}
