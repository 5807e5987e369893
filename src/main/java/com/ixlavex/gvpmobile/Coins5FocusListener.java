package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins5FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	
	Coins5FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, adds count × 5 to totalText's current number, e.g. 20 plus 3 gives 35.
	 * totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (depositFragment.editFivePeso.getText() != null && !depositFragment.editFivePeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editFivePeso.getText().toString()) * 5);
				depositFragment.totalText.setText(total.toString());
			}

		}
	}
}
