/*
 * Returns from the Sistema screen to the main menu by swapping a fresh MenuFragment into
 * R.id.container.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Click listener for when the user presses the "Volver" button in the "Sistema" tile. 
 * From this button, we show the main menu Fragment.
 *
 */
final class SistemaVolverClickListener implements View.OnClickListener {
	/**
	 * Reference to the enclosing fragment.
	 */
	final SistemaFragment fragment;
	
	/**
	 * Class constructor.
	 */
	SistemaVolverClickListener(SistemaFragment fragment) {
		// Supplies the FragmentManager used for the swap.
		this.fragment = fragment;
	}

	/** When the user presses the "Volver" button, we load the main Menu Fragment.
	 */
	public void onClick(View v) {
    	// Every press creates a new menu instance, and none is reused.
    	MenuFragment mF = new MenuFragment();
    	// Replaces the whole screen container. Nothing is added to the back stack, so Back will
    	// not return here.
    	fragment.getFragmentManager().beginTransaction().replace(R.id.container, mF).commit();
	}
}
