package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins2FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	// What totalText already holds for this field, read when the field gains focus.
	Integer counted = 0;
	
	Coins2FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, takes what the field held at focus gain out of totalText's current number and
	 * adds count × 2 as it now stands, e.g. 10 plus 4 gives 18, leaving it again keeps 18 and
	 * correcting 4 to 3 gives 16. totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			depositFragment.totalText.setText(Integer.toString(Integer.valueOf(depositFragment.totalText.getText().toString()) - counted));
			if (depositFragment.editTwoPeso.getText() != null && !depositFragment.editTwoPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editTwoPeso.getText().toString()) * 2);
				depositFragment.totalText.setText(total.toString());
			}

		} else {
			counted = depositFragment.editTwoPeso.getText() != null && !depositFragment.editTwoPeso.getText().toString().equals("") ? Integer.valueOf(depositFragment.editTwoPeso.getText().toString()) * 2 : 0;
		}
	}
}
