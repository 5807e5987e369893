/*
 * On click, replaces whatever fills containerV with a new DepositTypeFragment, adding no back
 * stack entry. The form must still be attached for getFragmentManager.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class OpenNextFragmentClickListener implements View.OnClickListener {

	final DetailFragment depositFragment;
	
	OpenNextFragmentClickListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	public final void onClick(View v) {

		android.app.FragmentTransaction ft = depositFragment.getFragmentManager().beginTransaction();
		ft.replace(R.id.containerV, new DepositTypeFragment()).commit();
	}
}
