/*
 * Reacts to a tap on a top-up product tile. It saves the chosen product in the shared preference
 * file, then replaces the screen in R.id.containerV with the fragment that matches the tile's
 * top-up type.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;

final class ProductoRecargaClickListener implements AdapterView.OnItemClickListener {
final VenderRecargaProductosFragment recargaFragment;

ProductoRecargaClickListener(VenderRecargaProductosFragment recargaFragment) {
	this.recargaFragment = recargaFragment;
}

public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
{
    
	// Items come from RecargaProductosAdapter as "product;type", so "ABC;2" gives partes {"ABC",
	// "2"}.
	String[] partes;
	// separa el item seleccionado en partes (producto, tipo de recarga)
    partes = ((String) this.recargaFragment.gridView.getItemAtPosition(position)).split(";");
    
    // guardar el producto seleccionado
    Editor preferencesEditor = this.recargaFragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
    preferencesEditor.putString("ProductoSeleccionado", partes[0]);
    // commit() writes synchronously, so the product is on file before the new fragment is created.
    preferencesEditor.commit();
    
    Fragment newFragment = null;
    // Types 1, 2 and 3 each pick a fragment. Any other number leaves the screen unchanged, though
    // the product stays saved. A non-numeric type makes Integer.valueOf throw.
    switch (Integer.valueOf(partes[1].toString())) {  	
	case 1: //Recarga Directa 
	    newFragment = new VenderRecargaFragment();
		this.recargaFragment.getFragmentManager().beginTransaction()
		.replace(R.id.containerV, newFragment).commit();		
	    break;
	case 2: // Recarga por Código
	    newFragment = new VenderCodigoFragment();
		this.recargaFragment.getFragmentManager().beginTransaction()
		.replace(R.id.containerV, newFragment).commit();		
	    break;
	case 3: // Recarga por Doc
	    newFragment = new VenderDocumentoFragment();
		this.recargaFragment.getFragmentManager().beginTransaction()
		.replace(R.id.containerV, newFragment).commit();		
	    break;
    }
}

}
