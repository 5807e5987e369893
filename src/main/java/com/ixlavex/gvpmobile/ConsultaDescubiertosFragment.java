/*
 * Shows a static screen inflated from consulta_descubiertos_fragment, with no state, listeners or
 * data loading of its own.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ConsultaDescubiertosFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.consulta_descubiertos_fragment, container, false);
    }
    
}
