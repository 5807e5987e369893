package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragmento para la venta SUBE
 * @see Fragment
 */
public class VenderSubeFragment extends Fragment {
	
	/**
	 * Crea la vista del fragmento 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment manager.
		View rootView = inflater.inflate(R.layout.vender_sube_fragment, container, false);
		return rootView;
	}
}
