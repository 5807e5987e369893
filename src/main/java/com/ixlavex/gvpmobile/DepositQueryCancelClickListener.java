/*
 * Cancel handler of the deposit query screen: a click builds a new TesoreriaFragment and puts it
 * into R.id.container through the query fragment's FragmentManager.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.view.View;

/**
 * Returns to the Tesorería screen by replacing the container contents.
 */
final class DepositQueryCancelClickListener implements View.OnClickListener {

	DepositQueryCancelClickListener(DepositQueryFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onClick(View oclView) {
    	// A new instance is created on every click, so no state is carried over from an earlier
    	// Tesorería screen.
    	TesoreriaFragment tesoreriaFrag = new TesoreriaFragment();
        FragmentTransaction fragTransaction = fragment.getFragmentManager().beginTransaction();
        // The transaction is not added to the back stack.
        fragTransaction.replace(R.id.container, tesoreriaFrag).commit();
    }
    
    private final DepositQueryFragment fragment;
}
