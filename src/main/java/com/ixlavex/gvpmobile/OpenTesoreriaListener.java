/*
 * Click handler on the sales filter screen that replaces whatever fragment sits in container with
 * a new TesoreriaFragment.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

final class OpenTesoreriaListener implements android.view.View.OnClickListener {
	final VentasFilterFragment owner;
	
	OpenTesoreriaListener(VentasFilterFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		TesoreriaFragment tesoreriaFragment = new TesoreriaFragment();
		FragmentManager fragmentManager = owner.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// No back-stack entry is added, so Back does not undo this replacement.
		fragmentTransaction.replace(R.id.container, tesoreriaFragment).commit();
	}
}
