/*
 * Handles taps on the treasury menu grid, whose item order depends on orientation and on whether
 * Auth_Rol in fragment.prefs equals DIST. The tapped cell is colored first; each case then resets
 * other cells it shares the menu with and either swaps containerV to DepositTypeFragment,
 * ComprasTipoFragment or TesoreriaTipoFragment, or swaps the outer container back to MenuFragment.
 * Cells are reached with menuGrid.getChildAt, so the position numbers below name child views.
 */
package com.ixlavex.gvpmobile;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class TesoreriaMenuClickListener implements AdapterView.OnItemClickListener {

    final TesoreriaFragment fragment;

    TesoreriaMenuClickListener(TesoreriaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
	    int position, long id) {

	// In landscape every tapped cell is colored; in portrait position 0 is left as it is. Example:
	// a portrait tap on 0 changes no color and, per the switch, opens nothing.
	if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && position>0)){
		fragment.menuGrid.getChildAt(position).setBackgroundColor(Color.parseColor("#887B017C"));
	}
	
	switch (position) {
	// Both orientations act the same here: only DIST opens TesoreriaTipoFragment, resetting cells
	// 1 and 2; other roles get the tap color and nothing else.
	case 4:
	    if (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		// getString returns the empty default when Auth_Rol is missing, which fails the DIST test
		// like any other role.
		if (fragment.prefs.getString("Auth_Rol", "") != null && fragment.prefs.getString("Auth_Rol", "").equals("DIST")) {
		    TesoreriaTipoFragment tFragment = new TesoreriaTipoFragment();
		    fragment.menuGrid.getChildAt(1).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.menuGrid.getChildAt(2).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, tFragment).commit();
		}
	    }else{
		if(fragment.prefs.getString("Auth_Rol", "") != null && fragment.prefs.getString("Auth_Rol", "").equals("DIST")){
		    TesoreriaTipoFragment tFragment = new TesoreriaTipoFragment();
		    fragment.menuGrid.getChildAt(1).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.menuGrid.getChildAt(2).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, tFragment).commit();
		}
	    }
	    break;
	// Only portrait acts: DIST goes back to MenuFragment in the outer container, other roles reset
	// cell 1 and open ComprasTipoFragment.
	case 3:
	    if (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		if (fragment.prefs.getString("Auth_Rol", "") != null  && fragment.prefs.getString("Auth_Rol", "").equals("DIST")) {
		    MenuFragment menuFragment = new MenuFragment();
		    fragment.getFragmentManager().beginTransaction().replace(R.id.container, menuFragment).commit();
		}else{
		    fragment.menuGrid.getChildAt(1).setBackgroundColor(Color.parseColor("#88320132"));
		    ComprasTipoFragment cFragment = new ComprasTipoFragment();
		    fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, cFragment).commit();
		}
	   }
	break;
	// Landscape: DIST opens TesoreriaTipoFragment and resets cells 0 and 1, other roles change
	// nothing else. Portrait: cell 1 is reset always, then DIST also resets 4 and opens
	// ComprasTipoFragment while other roles return to MenuFragment.
	case 2:
	     if (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		if (fragment.prefs.getString("Auth_Rol", "") != null && fragment.prefs.getString("Auth_Rol", "").equals("DIST")) {
		    TesoreriaTipoFragment tFragment = new TesoreriaTipoFragment();
		    fragment.menuGrid.getChildAt(1).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.menuGrid.getChildAt(0).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, tFragment).commit();
		}
	     } else {
		ComprasTipoFragment cFragment = new ComprasTipoFragment();
		fragment.menuGrid.getChildAt(1).setBackgroundColor(Color.parseColor("#88320132"));
		if (fragment.prefs.getString("Auth_Rol", "") != null && fragment.prefs.getString("Auth_Rol", "").equals("DIST")) {
		    fragment.menuGrid.getChildAt(4).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, cFragment).commit();
		} else {
		    MenuFragment menuFragment = new MenuFragment();
		    fragment.getFragmentManager().beginTransaction().replace(R.id.container, menuFragment).commit();
		}
	    }
	break;
			
	// The same position opens ComprasTipoFragment in landscape and DepositTypeFragment in
	// portrait, so the reset cells differ by orientation as well as by role.
	case 1:
	    if (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		ComprasTipoFragment cFragment = new ComprasTipoFragment();
		fragment.menuGrid.getChildAt(0).setBackgroundColor(Color.parseColor("#88320132"));
		if (fragment.prefs.getString("Auth_Rol", "") != null 	&& fragment.prefs.getString("Auth_Rol", "").equals("DIST")) {
		    fragment.menuGrid.getChildAt(2).setBackgroundColor(Color.parseColor("#88320132"));
		}
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, cFragment).commit();
	    } else {
		DepositTypeFragment dFragment = new DepositTypeFragment();
		// Portrait example for DIST: a tap on 1 resets cells 4 and 2; for other roles it resets
		// cell 3 instead.
		if (fragment.prefs.getString("Auth_Rol", "") != null && fragment.prefs.getString("Auth_Rol", "").equals("DIST")) {
		    fragment.menuGrid.getChildAt(4).setBackgroundColor(Color.parseColor("#88320132"));
		    fragment.menuGrid.getChildAt(2).setBackgroundColor(Color.parseColor("#88320132"));
		}else{
		    fragment.menuGrid.getChildAt(3).setBackgroundColor(Color.parseColor("#88320132"));
		}
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, dFragment).commit();
		    }
	break;
	// Only landscape acts, opening DepositTypeFragment and resetting cell 1, plus cell 2 for DIST.
	case 0:
	    if (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		DepositTypeFragment dFragment = new DepositTypeFragment(); 
		fragment.menuGrid.getChildAt(1).setBackgroundColor(Color.parseColor("#88320132"));
		if (fragment.prefs.getString("Auth_Rol", "") != null && fragment.prefs.getString("Auth_Rol", "").equals("DIST")) {
		    fragment.menuGrid.getChildAt(2).setBackgroundColor(Color.parseColor("#88320132"));
		}
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, dFragment).commit();
	    }
	break;
	}
    }
}
