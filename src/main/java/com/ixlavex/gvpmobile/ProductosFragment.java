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

/**
 * <h1> Product selection Fragment </h1>
 * <p>
 * Fragment that shows the product tiles for the balance request.
 * </p>
 */
public final class ProductosFragment extends Fragment {

	/**
	 * Reference to our grid view.
	 */
	GridView gridView;

	/**
	 * Reference to the shared preferences file
	 */
	SharedPreferences prefs;
	
	/**
	 * Fragment manager used to navigate.
	 */
	FragmentManager fragmentManager;

	/**
	 * Inflates the product selection layout, fills the grid with the product
	 * tiles and stores the selected Tesoreria menu index.
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment is not being placed in a layout, so no view is built.
		if (container == null) {
			return null;
		}

		// The instance survives configuration changes, so fields such as fragmentManager keep their
		// values.
		setRetainInstance(true);

		/** Inflate the layout for the product selection screen. */
		View cmLayout = inflater.inflate(
				R.layout.solicitar_saldo_producto_fragment, container, false);
		
		gridView = (GridView)cmLayout.findViewById(R.id.gridviewProd);

		// Set only once, so a retained instance keeps the first manager.
		if(fragmentManager == null){
			fragmentManager = this.getFragmentManager();
    	}
		
		// Click positions follow this order: 0 VIRTUAL, 1 SUBE, 2 COBROS.
		String[] menuItems = { "VIRTUAL","SUBE", "COBROS" };
		// smallestScreenWidthDp does not change with rotation, so the same width is passed in both
		// orientations.
		gridView.setAdapter(new TreasuryButtonAdapter(getActivity(), menuItems, getResources().getConfiguration().smallestScreenWidthDp));
        gridView.setOnItemClickListener(new SaldoItemClickListener(this));
		
		prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CnfCh_IndexSelectedTes", 3);
		// commit writes to disk synchronously on the UI thread before the view is returned.
		editor.commit();

		return cmLayout;
	}

	/**
	 * Passes the configuration change to the superclass.
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
