package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragmento para la venta de servicios
 * @see Fragment
 */
public class VenderServiciosFragment extends Fragment {

	SharedPreferences authPreferences;

	/**
	 * Invocado al cambiar la configuración del dispositivo
	 * @see Configuration 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Crea la vista del fragmento y deja marcada la opción de menú correspondiente 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Index 8 marks the services option under the same key where VenderRecargaFragment writes
		// 2. It is committed before the layout is inflated.
		authPreferences = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor prefEditor = authPreferences.edit();
		prefEditor.putInt("CnfCh_IndexSelectedVen", 8); 
		prefEditor.commit();
		View rootView = inflater.inflate(R.layout.vender_servicios_fragment, container, false);
		return rootView;
	}
}
