package com.ixlavex.gvpmobile;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the bank label in step with the account spinner. The label is cleared when nothing is
 * selected.
 */
final class BankAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final DepositReportFragment fragment;
	
	BankAccountSpinnerListener(DepositReportFragment depositFragment) {
		this.fragment = depositFragment;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
		// The selected item's text is the lookup key that findAccountName maps to the label.
		fragment.textBank.setText(fragment.findAccountName(fragment.spinnerBankAccount.getSelectedItem().toString()));
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		fragment.textBank.setText("");
	}
}
