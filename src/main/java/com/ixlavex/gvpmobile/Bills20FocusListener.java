package com.ixlavex.gvpmobile;

import android.view.View;

final class Bills20FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	
	Bills20FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, adds count × 20 to totalText's current number, e.g. 40 plus 4 gives 120.
	 * totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (depositFragment.editTwentyPeso.getText() != null && !depositFragment.editTwentyPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editTwentyPeso.getText().toString()) * 20);
				depositFragment.totalText.setText(total.toString());
			}

		}
	}
}
