/*
 * Routes taps on the suggestions menu grid. It tints the tapped cell and clears the saved
 * suggestion draft "CnfCh_Sugerencia" from preferences. It then either opens a new
 * SugerenciaFragment in R.id.containerV or returns to MenuFragment in R.id.container. Which action
 * a position maps to depends on the current orientation, which each case checks again.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class SugerenciasMenuItemClickListener implements AdapterView.OnItemClickListener
{
		/**
		 * Supplies the grid, the activity used for preferences and the FragmentManager, and
		 * receives the preferences object that each branch opens.
		 */
		final SugerenciasMenuFragment sugerenciasMenu;
	
	
	SugerenciasMenuItemClickListener(SugerenciasMenuFragment fragment)
	{
       this.sugerenciasMenu = fragment;
	}
	
	
	
	/**
	 * Positions follow SugerenciasMenuFragment's lists. In landscape 0 is AGREGAR. In portrait 0
	 * is SUGERENCIAS, 1 is AGREGAR and 2 is VOLVER.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// getChildAt counts only visible children, so it matches position i only while the grid is
		// not scrolled.
		sugerenciasMenu.gridMenu.getChildAt(i).setBackgroundColor(Color.parseColor("#88C0980A"));

		// a case whose orientation check fails falls through to the next case
		switch(i){
		// In portrait SUGERENCIAS falls into case 1 and opens the form just like AGREGAR.
		case 0:
			// Landscape has only AGREGAR at 0. Portrait fails this check and reaches case 1.
			if(sugerenciasMenu.getActivity().getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE){
				  // Every path clears the stored draft first, so the form opened next starts
				  // empty.
				  sugerenciasMenu.preferences = sugerenciasMenu.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
					SharedPreferences.Editor editor = sugerenciasMenu.preferences.edit();  
					editor.remove("CnfCh_Sugerencia");
					// commit writes synchronously, so the draft is gone before the form is
					// created.
					editor.commit();
				  SugerenciaFragment fragment = new SugerenciaFragment();
				  FragmentTransaction ft = sugerenciasMenu.getFragmentManager().beginTransaction();
				  // The form goes into R.id.containerV, while VOLVER replaces R.id.container.
				  ft.replace(R.id.containerV, fragment);
				  ft.commit();
				  break;
				}
		case 1:
			// In landscape, position 1 fails this check and falls into case 2. That case's
			// portrait check also fails, so nothing happens beyond the tint.
			if(sugerenciasMenu.getActivity().getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT){
				sugerenciasMenu.preferences = sugerenciasMenu.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
				SharedPreferences.Editor editor = sugerenciasMenu.preferences.edit();
				editor.remove("CnfCh_Sugerencia");
				editor.commit();	
				SugerenciaFragment fragment = new SugerenciaFragment();
				FragmentTransaction ft = sugerenciasMenu.getFragmentManager().beginTransaction();
				ft.replace(R.id.containerV, fragment); 		 
				ft.commit();
				break;
				}  
		// VOLVER matches VolverClickListener: it clears the draft and shows MenuFragment in
		// R.id.container.
		case 2:
			// A landscape tap at position 2 also ends with no action at the break below.
			if(sugerenciasMenu.getActivity().getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT){
				sugerenciasMenu.preferences = sugerenciasMenu.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
				SharedPreferences.Editor editor = sugerenciasMenu.preferences.edit();
				editor.remove("CnfCh_Sugerencia");
				editor.commit(); 
				MenuFragment frag = new MenuFragment();
				FragmentTransaction ft = sugerenciasMenu.getFragmentManager().beginTransaction();
				ft.replace(R.id.container, frag);
				ft.commit();
				}
			break;
		
		// Positions above 2 do nothing beyond the tint already applied.
		default:
			break;
		}
	
	};
}
