package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Dialog listener in case of errors while querying the balance
 *
 */
final class QueryBalanceDismissListener implements DialogInterface.OnClickListener{
	
	/** 
	 * Reference to the enclosing task
	 */
	final QueryBalanceTask task;
	
	/**
	 * Class constructor.
	 */
	QueryBalanceDismissListener(QueryBalanceTask task) {
		// AlertDialog closes itself after any button click, so onClick has nothing to do.
		this.task = task;
	}
	
	/**
	 * Does nothing.
	 */
	public void onClick(DialogInterface dialog, int id) {}	
}
