/*
 * Caches the seven TextViews of one statement row. AccountStatementAdapter sets them once, right
 * after inflating the row, and reuses them through the view's tag.
 */
package com.ixlavex.gvpmobile;

import android.widget.TextView;

final class AccountStatementViewHolder {
	private final AccountStatementAdapter adapter;
	
	TextView date;
	TextView data;
	TextView debits;
	TextView credits;
	TextView balance;	
	TextView observations;
    TextView part;    
	private AccountStatementViewHolder(AccountStatementAdapter adapter) {
		this.adapter = adapter;
	}

	AccountStatementViewHolder(AccountStatementAdapter adapter, byte byte0) {
		this(adapter);
	}
}
