/*
 * Cerrar button of the success dialog in showActionResult; it starts a new LoadSalesTask so the
 * list is fetched again after the action.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class ReloadSalesListener implements android.content.DialogInterface.OnClickListener {
	final TreasurySalesFragment fragment;
	
	ReloadSalesListener(TreasurySalesFragment treasury) {
		fragment = treasury;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		LoadSalesTask task = new LoadSalesTask(fragment);
		task.execute(new String[]{""});
	}
}
