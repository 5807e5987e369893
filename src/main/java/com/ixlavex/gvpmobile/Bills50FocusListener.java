package com.ixlavex.gvpmobile;

import android.view.View;

final class Bills50FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	// What totalText already holds for this field, read when the field gains focus.
	Integer counted = 0;
	
	Bills50FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, takes what the field held at focus gain out of totalText's current number and
	 * adds count × 50 as it now stands, e.g. 100 plus 3 gives 250, leaving it again keeps 250 and
	 * correcting 3 to 2 gives 200. totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			depositFragment.totalText.setText(Integer.toString(Integer.valueOf(depositFragment.totalText.getText().toString()) - counted));
			if (depositFragment.editFiftyPeso.getText() != null && !depositFragment.editFiftyPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editFiftyPeso.getText().toString()) * 50);
				depositFragment.totalText.setText(total.toString());
			}

		} else {
			counted = depositFragment.editFiftyPeso.getText() != null && !depositFragment.editFiftyPeso.getText().toString().equals("") ? Integer.valueOf(depositFragment.editFiftyPeso.getText().toString()) * 50 : 0;
		}
	}
}
