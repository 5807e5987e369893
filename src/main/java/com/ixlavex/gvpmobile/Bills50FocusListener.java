package com.ixlavex.gvpmobile;

import android.view.View;

final class Bills50FocusListener implements View.OnFocusChangeListener {
	
	final DetailFragment depositFragment;
	
	Bills50FocusListener(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	/**
	 * On focus loss, adds count × 50 to totalText's current number, e.g. 100 plus 3 gives 250.
	 * totalText must hold an integer.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (depositFragment.editFiftyPeso.getText() != null && !depositFragment.editFiftyPeso.getText().toString().equals("")) {
				Integer total = Integer.valueOf(depositFragment.totalText.getText().toString()) + (Integer.valueOf(depositFragment.editFiftyPeso.getText().toString()) * 50);
				depositFragment.totalText.setText(total.toString());
			}

		}
	}
}
