package com.ixlavex.gvpmobile;

import android.view.View;

final class Bills100FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	
	Bills100FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, adds count × 100 to totalText's current number, e.g. 150 plus 2 gives 350.
	 * totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (depositFragment.editHundredPeso.getText() != null && !depositFragment.editHundredPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editHundredPeso.getText().toString()) * 100);				
				depositFragment.totalText.setText(total.toString());
			}

		}
	}
}
