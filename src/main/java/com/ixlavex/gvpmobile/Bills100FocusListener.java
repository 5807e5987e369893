package com.ixlavex.gvpmobile;

import android.view.View;

final class Bills100FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	// What totalText already holds for this field, read when the field gains focus.
	Integer counted = 0;
	
	Bills100FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, takes what the field held at focus gain out of totalText's current number and
	 * adds count × 100 as it now stands, e.g. 150 plus 2 gives 350, leaving it again keeps 350 and
	 * correcting 2 to 1 gives 250. totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			depositFragment.totalText.setText(Integer.toString(Integer.valueOf(depositFragment.totalText.getText().toString()) - counted));
			if (depositFragment.editHundredPeso.getText() != null && !depositFragment.editHundredPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editHundredPeso.getText().toString()) * 100);				
				depositFragment.totalText.setText(total.toString());
			}

		} else {
			counted = depositFragment.editHundredPeso.getText() != null && !depositFragment.editHundredPeso.getText().toString().equals("") ? Integer.valueOf(depositFragment.editHundredPeso.getText().toString()) * 100 : 0;
		}
	}
}
