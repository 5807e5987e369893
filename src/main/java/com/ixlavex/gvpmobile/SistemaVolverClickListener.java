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
	final SistemaFragment f;
	
	/**
	 * Class constructor.
	 */
	SistemaVolverClickListener(SistemaFragment f) {
		this.f = f;
	}

	/** When the user presses the "Volver" button, we load the main Menu Fragment.
	 */
	public void onClick(View v) {
    	MenuFragment mF = new MenuFragment();
    	// Replaces the whole screen container. Nothing is added to the back stack, so Back will
    	// not return here.
    	f.getFragmentManager().beginTransaction().replace(R.id.container, mF).commit();
	}
}
