package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Refreshes the balance and returns to the product list.
 */
final class ReturnToMenuListener implements DialogInterface.OnClickListener {
	final VenderRecargaFragment fragment;

	ReturnToMenuListener(VenderRecargaFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// actualizarSaldos runs before the transaction is built, while this fragment still holds
		// containerV.
		fragment.actualizarSaldos();
		VenderRecargaProductosFragment productosFrag = new VenderRecargaProductosFragment();
		android.app.FragmentTransaction transaction;
		// A detached fragment has no manager, so the Activity behind fragment.context commits the
		// replace instead.
		if (fragment.getFragmentManager() != null) {
			transaction = fragment.getFragmentManager().beginTransaction();
		} else {
			transaction = ((Activity) fragment.context).getFragmentManager().beginTransaction();
		}
		transaction.replace(R.id.containerV, productosFrag).commit();
	}
}
