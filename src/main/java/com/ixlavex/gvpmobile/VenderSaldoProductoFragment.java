/*
 * Shows the three balance products, VIRTUAL, SUBE and COBROS, as a grid through
 * TreasuryButtonAdapter. A tap goes to SaldoProductoClickListener, which stores the choice and
 * opens VenderSaldoFragment. Building the view also records 4 under CnfCh_IndexSelectedTes.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public final class VenderSaldoProductoFragment extends Fragment {


	GridView gridView;
	
	FragmentManager fragmentManager;
	
	SharedPreferences preferences;

	public VenderSaldoProductoFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no parent container there is nothing to attach to, so no view is made.
		if (container == null) {
			return null;
		}
		
		// The instance is kept across activity recreation, so cached fields such as
		// fragmentManager survive it.
		setRetainInstance(true);

		View rootView = inflater.inflate(R.layout.vender_saldo_producto_fragment,
				container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridviewProd);
		
		// Only the first view built fetches the manager; later ones reuse the cached one.
		if (this.fragmentManager == null) {
			this.fragmentManager = getFragmentManager();
		}
		    
		// crea un array con los productos que tendra la grilla
		String[] prodVender = {
			"VIRTUAL",
			"SUBE",
			"COBROS"
		};

		// graba en el adapter 
		TreasuryButtonAdapter adapter = new TreasuryButtonAdapter(getActivity(), prodVender, getResources().getConfiguration().smallestScreenWidthDp);

		gridView.setAdapter(adapter);
		// asigna SaldoProductoClickListener como listener de la grilla
        gridView.setOnItemClickListener(new SaldoProductoClickListener(this));

        // NAVEGACION Asigna el IndexSelectedTes
     	this.preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
     			Context.MODE_APPEND);
     	Editor preferencesEditor = this.preferences.edit();
     	preferencesEditor.putInt("CnfCh_IndexSelectedTes", 4);
     	preferencesEditor.commit();
        
		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		       
	    super.onConfigurationChanged(newConfig);
		
	}

}
