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
	final QueryBalanceTask t;
	
	/**
	 * Class constructor.
	 */
	QueryBalanceDismissListener(QueryBalanceTask t) {
		// AlertDialog closes itself after any button click, so onClick has nothing to do.
		this.t = t;
	}
	
	/**
	 * Does nothing.
	 */
	public void onClick(DialogInterface dialog, int id) {}	
}
