package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

/**
 * Listener que restablece los filtros de la Consulta de Cuenta Corriente con la fecha actual
 * @see View.OnClickListener
 */
final class ConsultaCtaCteTodayClickListener implements View.OnClickListener {

    /**
     * {@link ConsultaCtaCteFragment} que contiene los datos de consulta
     */
    final ConsultaCtaCteFragment fragment;

    /**
     * Constructor
     * @param fragment {@link ConsultaCtaCteFragment} que contiene los datos de consulta 
     */
    ConsultaCtaCteTodayClickListener(ConsultaCtaCteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Restablece los selectores y carga la fecha del sistema
     */
    @Override
    public final void onClick(View v) {
    	
    	// Selection 0 resets both spinners to their first entry.
    	fragment.spinnerProducto.setSelection(0);
    	fragment.spinnerCuenta.setSelection(0);

    	//Carga día, mes y año con valores del sistema 
		Calendar c = Calendar.getInstance();
		
		fragment.datePicker.yearDisplay.setText(String.valueOf(c.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, so 1 is added: index 2 shows as "3". Day and month are not
        // zero-padded.
        fragment.datePicker.monthDisplay.setText(String.valueOf(c.get(Calendar.MONTH)+1));
        fragment.datePicker.dayDisplay.setText(String.valueOf(c.get(Calendar.DATE)));
    }
}
