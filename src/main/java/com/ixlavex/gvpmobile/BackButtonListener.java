/*
 * Back button in the sales list footer; it replaces the containerV screen with one of two earlier
 * screens, chosen by a stored origin flag.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final TreasurySalesFragment fragment;
	
	BackButtonListener(TreasurySalesFragment treasury) {
		fragment = treasury;
	}
	
	public final void onClick(View view) {
		// A value of "v" returns to VentasFilterFragment; any other value, including the empty
		// default for a missing key, returns to ConsultaPedidosFragment.
		String origen = fragment.authPrefs.getString("Origen_Consulta_Tesoreria","");

		if (origen.equals("v")) {
			Fragment fg = new VentasFilterFragment();
	    	FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();

	    	transaction.replace(R.id.containerV, fg);
	    	transaction.commit();		
		} else {
			Fragment fg = new ConsultaPedidosFragment();
	    	FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();

	    	transaction.replace(R.id.containerV, fg);
	    	transaction.commit();			
		}
	}
}
