package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Back button after a confirmed sale. It refreshes the balance and returns to the product list.
 */
final class ResultConfirmedBackListener implements DialogInterface.OnClickListener {
	final RechargeSubmitTask task;

	ResultConfirmedBackListener(RechargeSubmitTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Balances are refreshed before leaving the screen, so the product list follows the
		// completed sale.
		task.fragment.actualizarSaldos();
		VenderRecargaProductosFragment productosFrag = new VenderRecargaProductosFragment();
		android.app.FragmentTransaction transaction;
		// getFragmentManager is null for a detached fragment; the fallback requires
		// task.fragment.context to be an Activity.
		if (task.fragment.getFragmentManager() != null) {
			transaction = task.fragment.getFragmentManager().beginTransaction();
		} else {
			transaction = ((Activity) task.fragment.context).getFragmentManager().beginTransaction();
		}
		transaction.replace(R.id.containerV, productosFrag).commit();
	}
}
