/*
 * Handler wired to the detail dialog's modify button; onClick does nothing, so tapping it has no
 * effect.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class NoOpDetailListener implements View.OnClickListener {
	final SaleItemClickListener parent;
	
	NoOpDetailListener(SaleItemClickListener itemClickListener) {
		parent = itemClickListener;
	}

	public final void onClick(View view) {
		// Skip
	}
}
