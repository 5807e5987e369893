package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.view.View;

/**
 * Replaces the R.id.container content with a new SistemaFragment. The change is not added to the
 * back stack.
 */
final class OpenSistemaListener implements View.OnClickListener {
	final AccountFormFragment activity;
	OpenSistemaListener (AccountFormFragment frag) {
		this.activity = frag;
	}
	
	public final void onClick(View paramView) {
		SistemaFragment fragment = new SistemaFragment();
		(this.activity.getFragmentManager() != null ? this.activity.getFragmentManager() : ((Activity) this.activity.context).getFragmentManager()).beginTransaction().replace(R.id.container, fragment).commit();
	}
}
