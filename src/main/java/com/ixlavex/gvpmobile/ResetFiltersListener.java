package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

/**
 * Clears the sales query screen's inputs, choosing which ones by the fragment's tipoConsulta,
 * which must be non-null.
 */
final class ResetFiltersListener implements View.OnClickListener {
	final ConsultaVentasFragment fragment;
	
	ResetFiltersListener(final ConsultaVentasFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(final View view) {
		// Mode 0 resets the spinners and the date display; any other value clears the three
		// operation fields instead.
		if (fragment.tipoConsulta.intValue() == 0) {
			fragment.estadoSpinner.setSelection(0);
			fragment.productoSpinner.setSelection(0);
			final Calendar cal = Calendar.getInstance();
			fragment.datePicker.yearDisplay.setText(String.valueOf(cal.get(Calendar.YEAR)));
			// Calendar.MONTH counts from 0, so March reads 2 and the +1 shows 3.
			fragment.datePicker.monthDisplay.setText(String.valueOf(cal.get(Calendar.MONTH)+1));
			fragment.datePicker.dayDisplay.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
 	    } else {
			fragment.nroOperacionEdit.setText("");
			fragment.codAreaEdit.setText("");
			fragment.numTelefonoEdit.setText("");
		}
	}
}
