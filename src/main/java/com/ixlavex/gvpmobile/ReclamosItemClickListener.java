package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

/**
 * The click listener for when the user presses a button in the "Reclamos" tile.
 *
 */
final class ReclamosItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Reference to our enclosing fragment.
	 */
	private final SistemaReclamosFragment fragment;

	/**
	 * Class constructor.
	 */
	ReclamosItemClickListener(SistemaReclamosFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Fragment onto which the user wants to navigate.
	 */
	private Fragment newFragment;
	
	/**
	 * On click listener that lets the user navigate to a new fragment; in this case,
	 * to either make a new claim, or Query a claim
	 * @param position Position of the selected item; selects one of the two fragments.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// Only positions 0 and 1 act, and other positions are ignored. Both replace containerV
		// without using the back stack.
		switch(position){
		case 0 :
			newFragment = new ClaimAddFragment();
			fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			break;
		case 1 :
			// This is the same query screen the requests menu opens at its position 1.
			newFragment = new ConsultaReclamosFragment();
			fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			break;
		}
	}
}
