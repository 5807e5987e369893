/*
 * Shows the AGREGAR and CONSULTAR buttons in a grid and passes their taps to
 * ComprasTipoClickListener, which reaches back through this fragment for its activity and fragment
 * manager. Building the view also stores 1 under CnfCh_IndexSelectedTes.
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

public final class ComprasTipoFragment extends Fragment {

	GridView gridView;
	FragmentManager fragmentManager;
	SharedPreferences preferences;



	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a parent container no view is built, so the grid and the preferences write below
		// are skipped too.
		if (container == null) {
			return null;
		}
		this.setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.tesoreria_compras_tipo_fragment, container, false);
		this.gridView = (GridView) rootView.findViewById(R.id.gridviewProd);
		if (this.fragmentManager == null) {
			this.fragmentManager = getFragmentManager();
		}
		String[] labels = { "AGREGAR", "CONSULTAR" };
		TesoreriaMenuButtonAdapter adapter = new TesoreriaMenuButtonAdapter(getActivity(), labels, getResources().getConfiguration().smallestScreenWidthDp, 0);
		this.gridView.setAdapter(adapter);
		this.gridView.setOnItemClickListener(new ComprasTipoClickListener(this));
		
		preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		
		// Other screens store their own value under this key: VentasFilterFragment writes 13 and
		// TesoreriaCloseListener writes -1.
		editor.putInt("CnfCh_IndexSelectedTes", 1);
		editor.commit();
		return rootView;
	}
}
