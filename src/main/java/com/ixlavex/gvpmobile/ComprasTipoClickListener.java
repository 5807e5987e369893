/*
 * Handles taps on the two-cell purchases grid built by ComprasTipoFragment, replacing the
 * containerV area. Position 0 opens ProductosFragment; position 1 first clears the three
 * last-query sales keys and then opens ConsultaPedidosFragment; any other position does nothing.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class ComprasTipoClickListener implements AdapterView.OnItemClickListener {

	final ComprasTipoFragment fragment;

	ComprasTipoClickListener(ComprasTipoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		
		case 0:
			ProductosFragment pFragment = new ProductosFragment();
			fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, pFragment).commit();
			break;
		case 1:
			SharedPreferences sPrefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sPrefs.edit();
		    // Putting null removes each key, so VentasFilterFragment later reads empty strings and
		    // skips restoring the last query's estado, cuenta and fecha.
		    editor.putString("Consulta_Ventas_Tesoreria_Estado",  null);
		    editor.putString("Consulta_Ventas_Tesoreria_Cuenta",  null);
		    editor.putString("Consulta_Ventas_Tesoreria_Fecha",  null);
		    editor.commit();
			
		    ConsultaPedidosFragment cpFragment = new ConsultaPedidosFragment();
			fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, cpFragment).commit();
		break;
		}
	}
}
