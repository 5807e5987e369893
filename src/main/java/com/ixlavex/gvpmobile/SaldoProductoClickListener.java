/*
 * Reacts to a tap on a balance product tile. It stores the item's first ';'-separated part under
 * SaldoSeleccionado and replaces R.id.containerV with VenderSaldoFragment, which reads that key
 * when it builds its view.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;

final class SaldoProductoClickListener implements AdapterView.OnItemClickListener {
final VenderSaldoProductoFragment productoFragment;

SaldoProductoClickListener(VenderSaldoProductoFragment productoFragment) {
	this.productoFragment = productoFragment;
}

public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
{
    
	String[] partes;
	// separa el item seleccionado; la parte 0 es el producto de saldo
    partes = ((String) this.productoFragment.gridView.getItemAtPosition(position)).split(";");
    
    // guardar el saldo seleccionado
    Editor preferencesEditor = this.productoFragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
    preferencesEditor.putString("SaldoSeleccionado", partes[0]);
    // The synchronous commit puts the value on file before VenderSaldoFragment's onCreateView
    // reads it; an item without ';' is stored whole, e.g. "SUBE".
    preferencesEditor.commit();
    
    Fragment newFragment = new VenderSaldoFragment();
    this.productoFragment.getFragmentManager().beginTransaction()
		.replace(R.id.containerV, newFragment).commit();
    
}

}
