/*
 * Volver row of the suggestions menu: it drops any draft under CnfCh_Sugerencia and replaces
 * R.id.container with a new MenuFragment.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class VolverClickListener implements View.OnClickListener
{
		final SugerenciasMenuFragment sugerenciasMenu;
	
	
	VolverClickListener(SugerenciasMenuFragment sugerenciasmenufragment)
	{
        this.sugerenciasMenu = sugerenciasmenufragment;
	}
	
	public final void onClick(View v)
	{
		 sugerenciasMenu.preferences = sugerenciasMenu.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		 SharedPreferences.Editor editor = sugerenciasMenu.preferences.edit();
		 // Without this removal, the next SugerenciaFragment would restore the abandoned text.
		 editor.remove("CnfCh_Sugerencia");
		 editor.commit(); 
		  	
	     MenuFragment frag = new MenuFragment();
	     FragmentTransaction ft = sugerenciasMenu.getFragmentManager().beginTransaction();
	     ft.replace(R.id.container, frag);
		  ft.commit();
		  
 }
}
