/*
 * Resets the query form of ConsultaPedidosFragment: the state spinner goes to position 3, the
 * account spinner to its first entry, and the three date fields to today's date.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

//Event handler del click para limpiar los campos de consulta
final class ConsultaClearClickListener implements View.OnClickListener {

	final ConsultaPedidosFragment fragment;

	ConsultaClearClickListener(ConsultaPedidosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		fragment.estadoSpinner.setSelection(3);
		fragment.cuentaSpinner.setSelection(0);
		Calendar hoy = Calendar.getInstance();
		fragment.datePicker.yearDisplay.setText(String.valueOf(hoy
				.get(Calendar.YEAR)));
		// Calendar.MONTH counts from 0, so March (2) is shown as 3.
		fragment.datePicker.monthDisplay.setText(String.valueOf(hoy
				.get(Calendar.MONTH) + 1));
		fragment.datePicker.dayDisplay.setText(String.valueOf(hoy
				.get(Calendar.DAY_OF_MONTH)));
	}

}
