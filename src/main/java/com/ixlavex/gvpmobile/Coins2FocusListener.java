package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins2FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	
	Coins2FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, adds count × 2 to totalText's current number, e.g. 10 plus 4 gives 18.
	 * totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (depositFragment.editTwoPeso.getText() != null && !depositFragment.editTwoPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editTwoPeso.getText().toString()) * 2);
				depositFragment.totalText.setText(total.toString());
			}

		}
	}
}
