/*
 * On a click, replaces whatever is in R.id.container with a new MenuFragment through the
 * InicioFragment's fragment manager. The transaction is not added to the back stack.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class InicioButtonClickListener implements View.OnClickListener {
	private final InicioFragment inicioFragment;

	InicioButtonClickListener(final InicioFragment inicioFragment) {
		this.inicioFragment = inicioFragment;
	}

	@Override
	public final void onClick(final View v) {
	    MenuFragment fragment0 = new MenuFragment();
        inicioFragment.getFragmentManager().beginTransaction().replace(R.id.container, fragment0).commit();
	}

}
