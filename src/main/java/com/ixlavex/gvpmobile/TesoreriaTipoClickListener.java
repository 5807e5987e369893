/*
 * Reacts to taps on the option list of TesoreriaTipoFragment by replacing the content of
 * containerV with the screen for the chosen option. The listener keeps only the owning fragment
 * and uses its fragment manager and activity, so it works only while that fragment is attached.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class TesoreriaTipoClickListener implements AdapterView.OnItemClickListener {

	final TesoreriaTipoFragment owner;
	
	TesoreriaTipoClickListener(TesoreriaTipoFragment tesoreriaTipoFragment)
	{
		owner = tesoreriaTipoFragment;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		// Positions follow the opciones order in TesoreriaTipoFragment: 0 is AGREGAR and 1 is
		// CONSULTAR. Any other position is ignored.
		switch (position)
		{
		case 0:
			VenderSaldoProductoFragment saldoProductoFragment = new VenderSaldoProductoFragment();			
			owner.getFragmentManager().beginTransaction().replace(R.id.containerV, saldoProductoFragment).commit();
			break;
		case 1: //Consulta
			// Opens the same preferences file that VenderPinFragment reads. Only the three query
			// keys below are changed.
			SharedPreferences authPrefs = owner.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
			SharedPreferences.Editor pEditor = authPrefs.edit();
			// Clears the estado, cuenta and fecha saved by VentasTesoreriaTask before a new filter
			// screen opens.
			pEditor.putString("Consulta_Ventas_Tesoreria_Estado", null);
			pEditor.putString("Consulta_Ventas_Tesoreria_Cuenta", null);
			pEditor.putString("Consulta_Ventas_Tesoreria_Fecha", null);
			// commit() writes synchronously, so the cleared keys are already stored when the
			// filter screen is created and reads them.
			pEditor.commit();
			VentasFilterFragment ventasFilterFragment = new VentasFilterFragment();
			owner.getFragmentManager().beginTransaction().replace(R.id.containerV, ventasFilterFragment).commit();
			break;
		default:
			break;
		}
	}	
}
