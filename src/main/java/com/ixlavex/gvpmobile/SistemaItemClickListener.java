package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

/**
 * The click listener for the "Sistema" tile.
 *
 */
final class SistemaItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Reference to the enclosing fragment.
	 */
	final SistemaFragment fragment;

	/**
	 * Class constructor.
	 */
	SistemaItemClickListener(SistemaFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Fragment onto which the user wants to navigate.
	 */
	Fragment newFragment;

	/**
	 * Colors the tile at an adapter position. getChildAt counts the visible children from the first
	 * visible position, and a tile scrolled off screen has no view: the adapter draws it anew.
	 */
	private void color(int position, String color) {
		View tile = fragment.gridView.getChildAt(position - fragment.gridView.getFirstVisiblePosition());
		if (tile != null) {
			tile.setBackgroundColor(Color.parseColor(color));
		}
	}

	/**
	 * When the user selects one of the "Sistema" items, we take them to that specific Fragment.
	 * We also need to change the color of the selected button to indicate the user selected it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Tile order differs by orientation. Landscape starts with the password tile at 0.
		// Portrait has a tile at 0 that this listener ignores, and the others move up by one.
		if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
				(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && position >0 )){
			color(position, "#88007DFF");
		}

		switch(position){
		// When the user selects the first option, "Cambiar Clave" we direct them to the relevant Fragment
		// and transact the fragment with the container of the fragment.
		case 0 :
			// Landscape only. In portrait, position 0 does nothing.
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

				newFragment = new CambiarClaveFragment();
				// The other tiles go back to the unselected color, so only the chosen tile stays
				// highlighted.
				color(1, "#002B5A");
				color(2, "#002B5A");
				// The account tile (3 in landscape, 5 in portrait) is reset only for the "DIST"
				// role. This matches cases 3 and 5, which open it only for that role.
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(3, "#002B5A");
				}
				// Detail screens go into containerV. Only portrait position 3 replaces container.
				fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			}
			break;
			// When the user selects the second option, ie. 'Reclamos', we direct them to the relevant Fragment
			// and transact the fragment with the container of the fragment.
		case 1 :
			// We use two different color palettes for the buttons, depending on the current device orientation.
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				newFragment = new SistemaReclamosFragment();
				color(0, "#002B5A");
				color(2, "#002B5A");
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(3, "#002B5A");
				}
				fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			} else {
				// Portrait positions are one higher: 1 is the password screen, 2 claims, 4 update
				// and 5 accounts.
				newFragment = new CambiarClaveFragment();
				color(2, "#002B5A");
				color(4, "#002B5A");
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(5, "#002B5A");
				}
				fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			}
			break;
			// When the user selects the third option we direct them to the relevant Fragment
			// and transact the fragment with the container of the fragment.
		case 2 :
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				newFragment = new SystemUpdateFragment();
				color(0, "#002B5A");
				color(1, "#002B5A");
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(3, "#002B5A");
				}
				fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			} else {
				newFragment = new SistemaReclamosFragment();
				color(1, "#002B5A");
				color(4, "#002B5A");
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(5, "#002B5A");
				}
				fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			}
			break;
			// When the user selects the fourth option, "Cuentas" we direct them to the relevant Fragment
			// and transact the fragment with the container of the fragment.
		case 3 :
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				// In landscape, position 3 opens the account types only for the "DIST" role.
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(0, "#002B5A");
					color(1, "#002B5A");
					color(2, "#002B5A");
					newFragment = new AccountTypeFragment();
					fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
				}
			} else {
				// Portrait position 3 leaves for the main menu by replacing the whole container.
				// It was highlighted above, but no other tile is reset.
				newFragment = new MenuFragment();
				fragment.getFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
			}
			break;
		case 4 :
			// This case only acts in portrait mode.
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				// Position 4 acts only in portrait. In landscape it is ignored.
				color(1, "#002B5A");
				color(2, "#002B5A");
				// Reset the color of the distributor option if the user is a distributor.
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(5, "#002B5A");
				}

				newFragment = new SystemUpdateFragment();
				fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
			}
			break;
		case 5 :
			// This case only acts in portrait mode when the user is a distributor.
			
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				if(fragment.prefs.getString("Auth_Rol","") != null &&  fragment.prefs.getString("Auth_Rol","").equals("DIST") ){
					color(1, "#002B5A");
					color(2, "#002B5A");
					color(4, "#002B5A");
					newFragment = new AccountTypeFragment();
					fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
				}
			}
			break;
		}
	}
}
