/*
 * Returns from the selling screen to the main menu by replacing whatever occupies R.id.container
 * with a new MenuFragment, without adding a back-stack entry.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

// Event handler del click para navegar al menu
final class VenderVolverClickListener implements View.OnClickListener {

	final VenderFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.getFragmentManager().beginTransaction().replace(R.id.container, new MenuFragment()).commit();
	}

	VenderVolverClickListener(VenderFragment fragment) {
		this.fragment = fragment;
	}
}
