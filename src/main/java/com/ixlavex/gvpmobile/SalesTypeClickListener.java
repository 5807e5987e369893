/*
 * Handles a tap on the sales query type grid: it saves the chosen type, removes the stored query
 * filter values, then opens a new ConsultaVentasFragment in containerV.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class SalesTypeClickListener implements AdapterView.OnItemClickListener {
	final VentasFragment fragment;
	
	SalesTypeClickListener(final VentasFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
	    // The tapped item must be a String; only the text before the first ';' is kept, or the
	    // whole text when there is none.
	    final String[] parts = ((String)fragment.filterGrid.getItemAtPosition(position)).split(";");
	    final SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
	    editor.putString("TipoConsultaVentas", parts[0]);
	    // Putting null into a SharedPreferences editor removes the key, so the six old filter
	    // values are dropped.
	    editor.putString("Consulta_Ventas_Estado", null);
	    editor.putString("Consulta_Ventas_Producto", null);
	    editor.putString("Consulta_Ventas_Fecha", null);
	    editor.putString("Consulta_Ventas_CodArea", null);
	    editor.putString("Consulta_Ventas_NumTel", null);
	    editor.putString("Consulta_Ventas_NumOpe", null);
	    editor.commit();
	    ConsultaVentasFragment consultaVentasFragment = new ConsultaVentasFragment();
	    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
	    transaction.replace(R.id.containerV, consultaVentasFragment);
	    transaction.commit();
	}
}
