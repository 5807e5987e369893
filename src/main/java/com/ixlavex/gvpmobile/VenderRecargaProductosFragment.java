package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Grid of recharge products built from the stored "Productos_Recarga" string. Tapping a tile goes
 * to ProductoRecargaClickListener.
 */
public final class VenderRecargaProductosFragment extends Fragment {

	
	SharedPreferences authPreferences;

	GridView gridView;
	
	FragmentManager fragmentManager;

	SharedPreferences selectionPreferences;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so no view is built.
		if (container == null) {
			return null;
		}
		
		// Keeps this instance across configuration changes, so fragmentManager is set only once.
		setRetainInstance(true);


		View rootView = inflater.inflate(R.layout.vender_recarga_productos_fragment,
				container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridviewProd);
		
		if (this.fragmentManager == null) {
			this.fragmentManager = getFragmentManager();
		}

		// leer preferencias del usuario
		this.authPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		String productosRecarga = this.authPreferences.getString("Productos_Recarga", "");
		
		// crea un array con los productos para mostrar en la grilla; sin productos queda vacío
		String[] productos = productosRecarga.isEmpty() ? new String[0] : productosRecarga.split(";;");
		String[] partes;
		// Records are separated by ";;" and fields by "¡", and each record needs at least three
		// fields. Example: "a¡Claro¡1" becomes "Claro;1", which the adapter and click listener
		// split again on ";".
		String[] mostrarProductos = new String [productos.length];

		for(int i=0;i<productos.length;i++)
		{
			// cada producto se separa en sus campos con "¡"
		    partes = productos[i].split("¡");
		    // se muestra el campo 1 y el campo 2 separados por ";"
		    mostrarProductos[i] = partes[1].concat(";").concat(partes[2]);
		}
        
		// graba en el adapter los productos a mostrar
		RecargaProductosAdapter adapter = new RecargaProductosAdapter(getActivity(), mostrarProductos, getResources().getConfiguration().smallestScreenWidthDp);
        

		gridView.setAdapter(adapter);  

        // asigna ProductoRecargaClickListener como listener de la grilla
        gridView.setOnItemClickListener(new ProductoRecargaClickListener(this));


		// NAVEGACION Asigna el IndexSelectedVen
		this.selectionPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_APPEND);
		Editor preferencesEditor = selectionPreferences.edit();
		preferencesEditor.putInt("CnfCh_IndexSelectedVen", 1);
		preferencesEditor.commit();

	    
		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
