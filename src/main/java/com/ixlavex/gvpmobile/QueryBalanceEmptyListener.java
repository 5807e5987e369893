package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Dialog listener, in case the balance list returned by the web service is empty.
 *
 */
final class QueryBalanceEmptyListener implements DialogInterface.OnClickListener{
	/** 
	 * Reference to the enclosing task
	 */
	final QueryBalanceTask task;
	
	/**
	 * Class constructor.
	 */
	QueryBalanceEmptyListener(QueryBalanceTask task) {
		// Used for the empty-list error. The dialog closes itself after the click, so nothing else
		// happens.
		this.task = task;
	}
	
	/**
	 * Does nothing.
	 */
	public void onClick(DialogInterface dialog, int id) {}
}
