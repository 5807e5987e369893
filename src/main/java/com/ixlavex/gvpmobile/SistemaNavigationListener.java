/*
 * Cancel handler for the claims query screen: it replaces the fragment in R.id.container with a
 * new SistemaFragment.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class SistemaNavigationListener implements View.OnClickListener {
	
	final ConsultaReclamosFragment owner;
	
	SistemaNavigationListener(ConsultaReclamosFragment ownerRef) {
        owner = ownerRef;
    }
	
	@Override
	public final void onClick(View view) {
		// go back to SistemaFragment
		final SistemaFragment sistemaFragment = new SistemaFragment();
		// This targets container, not the containerV that ReclamosTask uses for the results list.
		owner.getFragmentManager().beginTransaction().replace(R.id.container, sistemaFragment).commit();
	}

}
