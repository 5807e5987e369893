package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

/**
 * The click listener for when the user selects a button in the "Solicitudes de Caso" section.
 * 
 *
 */
final class SolicitudesItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Reference to the enclosing fragment.
	 */
	final SistemaSolicitudesFragment fragment;
	
	/**
	 * Class constructor.
	 */
	SolicitudesItemClickListener(SistemaSolicitudesFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Fragment onto which the user wants to navigate.
	 */
	Fragment newFragment;
	
	/**
	 * On click listener that lets the user navigate to a new fragment, this is to allow the user to make a new
	 * Solicitud de Caso, as well as the option to consult one
	 * @param position Position of the selected item; selects one of the two fragments.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Positions 0 and 1 replace containerV, and nothing goes on the back stack. Other
		// positions do nothing.
		switch(position){
		case 0 :
			newFragment = new SolicitudFragment();
			fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			break;
		case 1 :
			// Querying opens ConsultaReclamosFragment, the same screen the claims menu opens at
			// its position 1.
			newFragment = new ConsultaReclamosFragment();
			fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			break;
		}
	}
}
