/*
 * Tapping a balance in the ProductosFragment grid stores the item's first ';'-separated field as
 * SaldoSeleccionado in the authentication preferences. It then replaces R.id.containerV with a new
 * SolicitarSaldoFragment.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class SaldoItemClickListener implements AdapterView.OnItemClickListener
{
		final ProductosFragment fragment;

		SaldoItemClickListener(ProductosFragment productosfragment)
		{
			this.fragment = productosfragment;
		}
		
	
    public final void onItemClick(AdapterView parent, View view, int position, long id)
{		String[] saldoSeleccionado = ((String)fragment.gridView.getItemAtPosition(position)).split(";");
			
		SharedPreferences preferences = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("SaldoSeleccionado", saldoSeleccionado[0]);
		// commit writes synchronously, so the value is saved before the next fragment is created.
		editor.commit();

		SolicitarSaldoFragment frag = new SolicitarSaldoFragment();
		FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
		ft.replace(R.id.containerV, frag);
		ft.commit();
}
}
