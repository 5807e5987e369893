/*
 * No button of the suggestion confirmation dialog: nothing is sent, and the screen returns to the
 * main menu through SugerenciaFragment.showMenu.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class NoSugerenciaListener implements DialogInterface.OnClickListener
{
  final SendSugerenciaClickListener listener;
  
  NoSugerenciaListener(SendSugerenciaClickListener sendsugerenciaclicklistener)
  {
    this.listener = sendsugerenciaclicklistener;
  }
  
  
  public final void onClick(DialogInterface dialog, int which)
  {SugerenciaFragment.showMenu(listener.fragment); }
}
