/*
 * Turns a tap on a sales-menu tile into a fragment swap. VOLVER goes back to MenuFragment in the
 * outer container, while RECARGA, PINES and COBROS open their screens inside containerV.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

// Event handler del click en cada item del menú de ventas
final class VenderGridItemClickListener implements AdapterView.OnItemClickListener {

	final VenderFragment fragment;

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// Positions differ by orientation, so the tile is chosen by its label.
		String item = (String) parent.getItemAtPosition(position);
		if (item.equals("VOLVER")) {
			fragment.getFragmentManager().beginTransaction().replace(R.id.container, new MenuFragment()).commit();
			return;
		}
		Fragment newFragment = item.equals("RECARGA") ? new VenderRecargaProductosFragment()
				: item.equals("PINES") ? new CompanyGridFragment()
				: item.equals("COBROS") ? new VenderServiciosFragment() : null;
		// Any other label gives null, and the screen stays as it is.
		if (newFragment != null) {
			fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, newFragment).commit();
		}
	}

	VenderGridItemClickListener(VenderFragment fragment) {
		this.fragment = fragment;
	}
}
