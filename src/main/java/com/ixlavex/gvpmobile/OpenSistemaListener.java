/*
 * On click, replaces whatever fills the container view with a new SistemaFragment. It uses the
 * form's fragment manager, or, when that is null, the manager of the form's context, which must
 * then be an Activity.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.view.View;

final class OpenSistemaListener implements View.OnClickListener {
	final AccountFormFragment form;
	OpenSistemaListener (AccountFormFragment frag) {
		this.form = frag;
	}
	
	public final void onClick(View v) {
		SistemaFragment fragment = new SistemaFragment();
		(this.form.getFragmentManager() != null ? this.form.getFragmentManager() : ((Activity) this.form.context).getFragmentManager()).beginTransaction().replace(R.id.container, fragment).commit();
	}
}
