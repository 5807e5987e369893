/*
 * Holds the four TextViews of one account row. AccountListAdapter sets them when the row is
 * inflated and reuses them from the view's tag.
 */
package com.ixlavex.gvpmobile;

import android.widget.TextView;

final class AccountViewHolder {
	private final AccountListAdapter adapter;
	
	TextView number;
	TextView name;
	TextView type;
	TextView balance;

	private AccountViewHolder(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

	AccountViewHolder(AccountListAdapter adapter, byte byte0) {
		this(adapter);
	}
}
