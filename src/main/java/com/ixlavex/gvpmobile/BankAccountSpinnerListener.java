package com.ixlavex.gvpmobile;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the bank label in step with the account spinner. The label is cleared when nothing is
 * selected.
 */
final class BankAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final DetailFragment fragment;
	
	BankAccountSpinnerListener(DetailFragment depositFragment) {
		this.fragment = depositFragment;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
		// The selected item's text is the lookup key that getBankName maps to the label.
		fragment.textBank.setText(fragment.getBankName(fragment.spinnerBankAccount.getSelectedItem().toString()));
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		fragment.textBank.setText("");
	}
}
