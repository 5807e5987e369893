package com.ixlavex.gvpmobile;

import android.view.View;

final class Coins1FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	// What totalText already holds for this field, read when the field gains focus.
	Integer counted = 0;
	
	Coins1FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, takes what the field held at focus gain out of totalText's current number and
	 * adds the count as it now stands, e.g. 10 plus 7 gives 17, leaving it again keeps 17 and
	 * correcting 7 to 6 gives 16. totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			depositFragment.totalText.setText(Integer.toString(Integer.valueOf(depositFragment.totalText.getText().toString()) - counted));
			if (depositFragment.editOnePeso.getText() != null && !depositFragment.editOnePeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editOnePeso.getText().toString()) * 1);
				depositFragment.totalText.setText(total.toString());
			}

		} else {
			counted = depositFragment.editOnePeso.getText() != null && !depositFragment.editOnePeso.getText().toString().equals("") ? Integer.valueOf(depositFragment.editOnePeso.getText().toString()) * 1 : 0;
		}
	}
}
