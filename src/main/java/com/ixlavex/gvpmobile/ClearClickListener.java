/*
 * Resets the deposit query form when its clear button is pressed. The group returns to the all
 * option, both spinners go back to their first entry, and the date fields are set to today's date.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class ClearClickListener implements View.OnClickListener {

	ClearClickListener(DepositQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View oclView) {
		fragment.rdgGrupo.check(R.id.rdbTodos);
    	fragment.cmbEstado.setSelection(0);
    	fragment.spnContraparte.setSelection(0);
    	
    	//El campo para la fecha obtiene por defecto la fecha actual
		Calendar calendar = Calendar.getInstance();
		fragment.datePicker1.yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		// Calendar months run from 0 to 11, so 1 is added to show the month as 1 to 12, the range
		// the save code expects.
		fragment.datePicker1.monthDisplay.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
		fragment.datePicker1.dayDisplay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
	}
	
	private final DepositQueryFragment fragment;
}
