/*
 * Cancel button of the request form: clicking discards the form by replacing whatever is in
 * R.id.container with a new MenuFragment.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.view.View;

final class CancelSolicitudClickListener implements View.OnClickListener
{
		final SolicitudFragment fragment;
		
		CancelSolicitudClickListener(SolicitudFragment solicitudfragment)
		{
			this.fragment = solicitudfragment;
		}
		
	public final void onClick(View view)
	{ MenuFragment frag = new MenuFragment();
	FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
	ft.replace(R.id.container, frag);
	ft.commit();
		}
}
