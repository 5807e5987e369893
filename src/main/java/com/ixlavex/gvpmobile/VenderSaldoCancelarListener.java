/*
 * Cancel button of the balance sale form: it replaces the fragment in R.id.container, not
 * R.id.containerV, with TesoreriaFragment, and no sale is made.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;

final class VenderSaldoCancelarListener implements View.OnClickListener {
    final VenderSaldoFragment saldoFragment;

    VenderSaldoCancelarListener(VenderSaldoFragment saldoFragment) {
	this.saldoFragment = saldoFragment;
    }

    public void onClick(View v) {	
	Fragment newFragment = new TesoreriaFragment();
	this.saldoFragment.getFragmentManager().beginTransaction()
		.replace(R.id.container, newFragment).commit();    		
    }

}
