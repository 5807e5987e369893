package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * OK handler of the thank-you dialog shown after a successful send. It returns to the main menu
 * via SugerenciaFragment.showMenu, which also copes with a detached fragment.
 */
final class SugerenciaSuccessListener implements DialogInterface.OnClickListener
{
	 final SugerenciaFragment fragment;
	 
	SugerenciaSuccessListener(SugerenciaFragment sugerenciafragment)
	{
      this.fragment = sugerenciafragment;
	}
	
	
 public final void onClick(DialogInterface dialog, int which)
  {SugerenciaFragment.showMenu(fragment);
	  }
}
