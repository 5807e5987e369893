package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins10FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	
	Coins10FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, adds count × 10 to totalText's current number, e.g. 30 plus 5 gives 80.
	 * totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (depositFragment.editTenPeso.getText() != null && !depositFragment.editTenPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editTenPeso.getText().toString()) * 10);
				depositFragment.totalText.setText(total.toString());
			}

		}
	}
}
