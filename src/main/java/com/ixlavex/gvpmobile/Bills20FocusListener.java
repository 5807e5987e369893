package com.ixlavex.gvpmobile;

import android.view.View;

final class Bills20FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	// What totalText already holds for this field, read when the field gains focus.
	Integer counted = 0;
	
	Bills20FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, takes what the field held at focus gain out of totalText's current number and
	 * adds count × 20 as it now stands, e.g. 40 plus 4 gives 120, leaving it again keeps 120 and
	 * correcting 4 to 3 gives 100. totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			depositFragment.totalText.setText(Integer.toString(Integer.valueOf(depositFragment.totalText.getText().toString()) - counted));
			if (depositFragment.editTwentyPeso.getText() != null && !depositFragment.editTwentyPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editTwentyPeso.getText().toString()) * 20);
				depositFragment.totalText.setText(total.toString());
			}

		} else {
			counted = depositFragment.editTwentyPeso.getText() != null && !depositFragment.editTwentyPeso.getText().toString().equals("") ? Integer.valueOf(depositFragment.editTwentyPeso.getText().toString()) * 20 : 0;
		}
	}
}
