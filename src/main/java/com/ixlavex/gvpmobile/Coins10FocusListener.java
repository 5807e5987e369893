package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins10FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	// What totalText already holds for this field, read when the field gains focus.
	Integer counted = 0;
	
	Coins10FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, takes what the field held at focus gain out of totalText's current number and
	 * adds count × 10 as it now stands, e.g. 30 plus 5 gives 80, leaving it again keeps 80 and
	 * correcting 5 to 4 gives 70. totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			depositFragment.totalText.setText(Integer.toString(Integer.valueOf(depositFragment.totalText.getText().toString()) - counted));
			if (depositFragment.editTenPeso.getText() != null && !depositFragment.editTenPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editTenPeso.getText().toString()) * 10);
				depositFragment.totalText.setText(total.toString());
			}

		} else {
			counted = depositFragment.editTenPeso.getText() != null && !depositFragment.editTenPeso.getText().toString().equals("") ? Integer.valueOf(depositFragment.editTenPeso.getText().toString()) * 10 : 0;
		}
	}
}
