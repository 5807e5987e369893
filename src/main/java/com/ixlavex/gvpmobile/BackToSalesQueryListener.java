/*
 * Click listener for the sales result screen's back button: it swaps a fresh
 * ConsultaVentasFragment into the containerV view, so the query form is rebuilt rather than
 * restored.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.view.View;

final class BackToSalesQueryListener implements View.OnClickListener {
	final SalesResultFragment fragment;
	
	BackToSalesQueryListener(final SalesResultFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(final View view) {
	    final ConsultaVentasFragment consultaVentasFragment = new ConsultaVentasFragment();
	    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
	    transaction.replace(R.id.containerV, consultaVentasFragment);
	    transaction.commit();
	}
}
