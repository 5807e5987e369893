/*
 * Lists the claims that ReclamosTask saved under Consulta_Reclamos in the AUTHENTICATION_FILE_NAME
 * preferences. The stored string holds records that end in ";;", with fields separated by "¡".
 * Each record becomes a HashMap keyed by column label. The list of these maps goes to
 * ReclamoAdapter, below a header row that cannot be selected.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReclamosListFragment extends Fragment {
	
	ListView listView;
	SharedPreferences prefs;
	View rootView;
	private ArrayList reclamos;
	View headerView;
	SharedPreferences preferencias;
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.consulta_reclamos_lista_fragment, container, false);
		
		this.listView = (ListView) this.rootView.findViewById(R.id.listview);
		this.headerView = inflater.inflate(R.layout.header_reclamo, this.listView, false);
		this.listView.addHeaderView(this.headerView, null, false);
		this.prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_PRIVATE);
		// An empty or missing value splits into a single empty element, which the length check
		// below skips, so the list then holds only the header.
		String reclamos = this.prefs.getString("Consulta_Reclamos", "");
		
		String[] reclamos_arr = reclamos.split(";;");
		this.reclamos = new ArrayList();
		String[] reclamo;
		HashMap reclamo_fmt;
		for(int i = 0; i < reclamos_arr.length; i++) {
			reclamo = reclamos_arr[i].split("¡");
			// Only positions 0 to 9 are read, and 4, 6 and 7 are left out; ReclamosTask writes
			// estado, usuario and transaccionId at those positions.
			if(reclamo.length > 1) {
				reclamo_fmt = new HashMap();
				reclamo_fmt.put("Nro.Ope.", reclamo[0]);
				reclamo_fmt.put("Fecha", reclamo[1]);
				reclamo_fmt.put("Cuenta", reclamo[2]);
				reclamo_fmt.put("Contraparte", reclamo[3]);
				reclamo_fmt.put("Estado", reclamo[5]);
				reclamo_fmt.put("Observaciones", reclamo[8]);
				reclamo_fmt.put("Rta.", reclamo[9]);
				this.reclamos.add(reclamo_fmt);
			}
		}
		
		// Rellenar el listview con la lista de reclamos
	    ReclamoAdapter adapter;
	    adapter = new ReclamoAdapter(this.getActivity(), this.reclamos);
	    this.listView.setAdapter(adapter);
	    
	    this.preferencias = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = this.preferencias.edit();
		// Writes 9 under CnfCh_IndexSelectedSis each time the list view is created.
		editor.putInt("CnfCh_IndexSelectedSis", 9);
		editor.commit();
	    
		return this.rootView;
	}
	  
	
	
	
}
