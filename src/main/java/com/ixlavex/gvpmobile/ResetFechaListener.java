/*
 * Resets the sales filter: the estado spinner goes to position 3, the cuenta spinner to its first
 * entry, and the three date fields to today's date.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class ResetFechaListener implements android.view.View.OnClickListener {
	final VentasFilterFragment owner;
	
	ResetFechaListener(VentasFilterFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		owner.estadoSpinner.setSelection(3);
		owner.cuentaSpinner.setSelection(0);
		Calendar calendar = Calendar.getInstance();
		owner.datePicker.yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		// Calendar.MONTH counts from 0, so 1 is added and January shows as 1.
		owner.datePicker.monthDisplay.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
		owner.datePicker.dayDisplay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
	}
}
