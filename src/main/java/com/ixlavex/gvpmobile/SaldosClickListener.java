package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Forwards the click to ConsultaSaldosFragment.consultarSaldos(owner), which holds all of the query logic.
 */
final class SaldosClickListener implements View.OnClickListener {
	
	final ConsultaSaldosFragment owner;

	SaldosClickListener(ConsultaSaldosFragment ownerRef) {
        owner = ownerRef;
    }

	@Override
	public final void onClick(View view) {
		ConsultaSaldosFragment.consultarSaldos(owner);
	}

}
