/*
 * No button of the request confirmation dialog: nothing is sent, and the screen returns to the
 * main menu through SolicitudFragment.showMenu.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class NoSolicitudListener implements DialogInterface.OnClickListener
{
  final SendSolicitudClickListener listener;
  
  NoSolicitudListener(SendSolicitudClickListener sendsolicitudclicklistener)
  {
    this.listener = sendsolicitudclicklistener;
  }
  
  
  public final void onClick(DialogInterface dialog, int which)
  {SolicitudFragment.showMenu(listener.fragment); }
}
