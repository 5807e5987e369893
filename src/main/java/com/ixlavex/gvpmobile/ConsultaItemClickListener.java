/*
 * Handles taps on the menu grid of ConsultaFragment. A tap first tints the tapped cell with one
 * color. Then, by position and screen orientation, it gives some other cells a second color and
 * replaces the containerV area with the matching fragment. Landscape acts on positions 0 to 2 and
 * portrait on positions 1 to 4, where position 3 swaps the whole container for MenuFragment.
 */
package com.ixlavex.gvpmobile;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

// Event handler del click en cada item
final class ConsultaItemClickListener implements AdapterView.OnItemClickListener {

	final ConsultaFragment fragment;

	// Colors the cell at an adapter position. getChildAt counts the visible children from the first
	// visible position, and a cell scrolled off screen has no view: the adapter draws it anew.
	private void color(int position, String color) {
		// For example, with first visible position 2, position 4 maps to child index 2.
		View cell = fragment.menuGrid.getChildAt(position - fragment.menuGrid.getFirstVisiblePosition());
		if (cell != null) {
			cell.setBackgroundColor(Color.parseColor(color));
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {

		// In landscape every clicked cell is marked; in portrait cell 0 is not.
		if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && position>0))
			color(position, "#88009831");

		// Reacciona segun el item clickeado
		switch (position) {

		// In landscape, cell 0 opens VentasFragment and gives cells 1 and 2 the second color; in
		// portrait it does nothing.
		case 0:
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			VentasFragment ventasFragment = new VentasFragment();
			color(1, "#88004315");
			color(2, "#88004315");
			fragment.getFragmentManager().beginTransaction()
					.replace(R.id.containerV, ventasFragment).commit();
			}
			break;
		case 1:

			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

			ConsultaSaldosFragment consultaSaldosFragment = new ConsultaSaldosFragment();
			color(0, "#88004315");
			color(2, "#88004315");
			fragment.getFragmentManager().beginTransaction()
					.replace(R.id.containerV, consultaSaldosFragment).commit();}
			else{
				VentasFragment ventasFragment = new VentasFragment();
				color(2, "#88004315");
				color(4, "#88004315");
				fragment.getFragmentManager().beginTransaction()
						.replace(R.id.containerV, ventasFragment).commit();
			}
			break;
		// Landscape opens ConsultaTipoFragment and portrait opens ConsultaSaldosFragment; both
		// branches break, so control never falls into case 3.
		case 2:
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	
				ConsultaTipoFragment consultaTipoFragment = new ConsultaTipoFragment();
				color(1, "#88004315");
				color(0, "#88004315");
				fragment.getFragmentManager().beginTransaction()
						.replace(R.id.containerV, consultaTipoFragment).commit();
				break;
			}
			else{
				ConsultaSaldosFragment consultaSaldosFragment = new ConsultaSaldosFragment();
				color(1, "#88004315");
				color(4, "#88004315");
				fragment.getFragmentManager().beginTransaction()
						.replace(R.id.containerV, consultaSaldosFragment).commit();
				break;
			}
			
		
	

		// Only in portrait, cell 3 replaces R.id.container rather than containerV, and no other
		// cell is recolored.
		case 3:
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				
				MenuFragment menuFragment = new MenuFragment();

				fragment.getFragmentManager().beginTransaction()
						.replace(R.id.container, menuFragment).commit();
				
			}
			break;
		// Only in portrait, cell 4 opens ConsultaTipoFragment; landscape ignores it apart from the
		// tint above.
		case 4:
			if(fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				
				ConsultaTipoFragment tipo = new ConsultaTipoFragment();
				color(1, "#88004315");
				color(2, "#88004315");
				fragment.getFragmentManager().beginTransaction()
						.replace(R.id.containerV, tipo).commit();
				
			}
			break;
		default:
			break;
		}
	}

	ConsultaItemClickListener(ConsultaFragment fragment) {
		this.fragment = fragment;
	}
}
