package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins1FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	
	Coins1FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, adds the count to totalText's current number, e.g. 10 plus 7 gives 17.
	 * totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (depositFragment.editOnePeso.getText() != null && !depositFragment.editOnePeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editOnePeso.getText().toString()) * 1);
				depositFragment.totalText.setText(total.toString());
			}

		}
	}
}
