/*
 * Caches the views of one movement row. Summary rows fill only product, amount and
 * operationNumber. A null date is how MovementListAdapter tells a summary holder from a full one.
 */
package com.ixlavex.gvpmobile;

import android.widget.ImageView;
import android.widget.TextView;

final class MovementViewHolder {
	private final MovementListAdapter adapter;	
	TextView product;	
	TextView amount;
	TextView operationNumber;	
	TextView data;
	TextView date;
    ImageView typeIcon;
    ImageView statusIcon;

	private MovementViewHolder(MovementListAdapter adapter) {
		this.adapter = adapter;	
	}

	MovementViewHolder(MovementListAdapter adapter, byte byte0) {
		this(adapter);
	}
}
