/*
 * Shows the first sales query screen: a grid of two type buttons, FILTROS and NÚMERO, whose taps
 * go to SalesTypeClickListener, which stores the choice and moves on to the query form.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public final class VentasFragment extends Fragment
{
    GridView filterGrid;
    FragmentManager fragmentManager;
    SharedPreferences prefs;
    
	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
	    View localView = null;
	    // With no container the fragment has no view to show, so null is returned and nothing else
	    // is set up.
	    if (container == null) {return localView;}  
	    // The instance survives configuration changes, so filterGrid and the fragmentManager
	    // cached on the first call outlive the recreated view.
	    setRetainInstance(true);
	    localView = inflater.inflate(R.layout.consulta_ventas_tipo_fragment, container, false);
	    this.filterGrid = (GridView)localView.findViewById(R.id.gridviewProd);
	    if (this.fragmentManager == null) this.fragmentManager = getFragmentManager();
	    final String[] tipos = new String[2];
	    tipos[0] = "FILTROS" ;
	    tipos[1] = "NÚMERO";
	    // The adapter also receives the smallest screen width in dp, taken from the current
	    // configuration.
	    this.filterGrid.setAdapter(new ButtonListAdapter(getActivity(), 
	    		tipos,
	    		getResources().getConfiguration().smallestScreenWidthDp,
	    		0));
	    this.filterGrid.setOnItemClickListener(new SalesTypeClickListener(this));
	    this.prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		final SharedPreferences.Editor editor = this.prefs.edit();
		// Writes 8 under CnfCh_IndexSelectedCon each time this view is built.
		editor.putInt("CnfCh_IndexSelectedCon", 8);
		editor.commit();
	    return localView;
	}
}
