/*
 * Click listener that opens the ConsultaFragment screen by replacing whatever sits in the
 * R.id.container view with a new instance; the transaction is not added to the back stack.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.view.View;

final class OpenConsultaListener implements View.OnClickListener {
	final ConsultaVentasFragment fragment;
	
	OpenConsultaListener(final ConsultaVentasFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(final View view) {
	    final ConsultaFragment consultaFragment = new ConsultaFragment();
	    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
	    transaction.replace(R.id.container, consultaFragment);
	    transaction.commit();
	}
}
