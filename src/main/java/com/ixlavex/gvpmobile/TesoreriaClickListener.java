package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Click listener for when the user clicks the "Volver" button in a Tesoreria Fragment. This listener will take the user to the 
 * relevant Fragment (Tesoreria menu Fragment)
 *
 */
final class TesoreriaClickListener implements View.OnClickListener {
	
	/**
	 * The reference to the enclosing fragment. 
	 */
	final SolicitarSaldoFragment fragment;
	
	/**
	 * Class constructor.
	 */
	TesoreriaClickListener(SolicitarSaldoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * When the user clicks the "Volver" button on one of the Tesoreria Fragments, this will take them back to the
	 * Main Fragment for "Tesoreria" .
	 */

	public void onClick(View v) {
    	TesoreriaFragment tesoreriaFragment = new TesoreriaFragment();
    	// Replaces the whole screen container rather than containerV. The back stack is skipped,
    	// so Back does not return to this fragment.
    	fragment.getFragmentManager().beginTransaction().replace(R.id.container, tesoreriaFragment).commit();
	}
}
