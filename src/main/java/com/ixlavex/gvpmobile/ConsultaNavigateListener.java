/*
 * Returns to the menu: a click replaces the fragment in R.id.container with a new MenuFragment,
 * using the manager of the given ConsultaFragment.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

// Event handler del click para navegar al menu
final class ConsultaNavigateListener implements View.OnClickListener {

	final ConsultaFragment fragment;

	@Override
	public final void onClick(View view) {
		MenuFragment menuFragment = new MenuFragment();

		fragment.getFragmentManager().beginTransaction()
				.replace(R.id.container, menuFragment).commit();
	}

	ConsultaNavigateListener(ConsultaFragment fragment) {
		this.fragment = fragment;
	}
}
