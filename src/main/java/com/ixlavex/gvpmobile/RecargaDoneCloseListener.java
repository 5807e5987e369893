/*
 * Volver button of the confirmed-sale dialog. It gets the RecargaTask and reaches the sale
 * fragment through owner.owner.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.content.DialogInterface;

final class RecargaDoneCloseListener implements android.content.DialogInterface.OnClickListener {
	final RecargaTask owner;
	
	RecargaDoneCloseListener(RecargaTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Runs the startSaldoQuery step, then returns to the product list. No back-stack entry is
		// added.
		VenderCodigoFragment.startSaldoQuery(owner.owner);
		// When the fragment has no FragmentManager, the stored context is cast to Activity, so
		// that context must be an Activity here.
		VenderRecargaProductosFragment recargaProductosFragment = new VenderRecargaProductosFragment();
		(owner.owner.getFragmentManager() != null ? owner.owner.getFragmentManager() : ((Activity) owner.owner.context).getFragmentManager())
				.beginTransaction().replace(R.id.containerV, recargaProductosFragment).commit();
	}
}
