package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins5FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	// What totalText already holds for this field, read when the field gains focus.
	Integer counted = 0;
	
	Coins5FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, takes what the field held at focus gain out of totalText's current number and
	 * adds count × 5 as it now stands, e.g. 20 plus 3 gives 35, leaving it again keeps 35 and
	 * correcting 3 to 2 gives 30. totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			depositFragment.totalText.setText(Integer.toString(Integer.valueOf(depositFragment.totalText.getText().toString()) - counted));
			if (depositFragment.editFivePeso.getText() != null && !depositFragment.editFivePeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editFivePeso.getText().toString()) * 5);
				depositFragment.totalText.setText(total.toString());
			}

		} else {
			counted = depositFragment.editFivePeso.getText() != null && !depositFragment.editFivePeso.getText().toString().equals("") ? Integer.valueOf(depositFragment.editFivePeso.getText().toString()) * 5 : 0;
		}
	}
}
