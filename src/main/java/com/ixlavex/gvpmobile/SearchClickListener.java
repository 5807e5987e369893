/*
 * Checks the three date fields when the search button is pressed. If any is empty, it shows one
 * error dialog listing what is missing. Otherwise it opens a progress dialog and starts
 * DepositQueryTask, which dismisses that dialog when the reply arrives.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	SearchClickListener(DepositQueryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View oclView) {
		final String ERROR_FECHA_FALTANTE = "Debe indicar el mes de consulta.\n";
    	final String ERROR_FECHA_FALTANTE_DIA = "Debe indicar el día de consulta.\n";
    	final String ERROR_FECHA_FALTANTE_ANIO = "Debe indicar el año de consulta.\n";
    	String mensajeError = "";
    	
    	// Each empty field adds its own line. With month and day both empty, the dialog lists the
    	// month message and then the day message.
    	if(fragment.datePicker1.monthDisplay.getText().toString() == null || fragment.datePicker1.monthDisplay.getText().toString().equals(""))
    		mensajeError += ERROR_FECHA_FALTANTE;
    	
    	if(fragment.datePicker1.dayDisplay.getText().toString() == null || fragment.datePicker1.dayDisplay.getText().toString().equals(""))
    		mensajeError += ERROR_FECHA_FALTANTE_DIA;
    	
    	if(fragment.datePicker1.yearDisplay.getText().toString() == null || fragment.datePicker1.yearDisplay.getText().toString().equals(""))
    		mensajeError += ERROR_FECHA_FALTANTE_ANIO;
    	
    	//Si hay algún mensaje de error, se muestra
    	if(mensajeError.length() > 0) {
    		AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
    		errorDialogBuilder.setMessage(mensajeError).setTitle("Error");
    		errorDialogBuilder.setNegativeButton(R.string.ok, new SearchErrorDialogListener(this));
    		AlertDialog errorDialog = errorDialogBuilder.create();
    		errorDialog.show();
    	} else {
			// Stored on the fragment before the task starts, because onPostExecute dismisses it
			// through this field. It is indeterminate and not cancelable, so the form stays
			// blocked until the reply.
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "Realizando consulta", true, false);
			new DepositQueryTask(fragment).execute("");
    	}
		
	}
	
    private final DepositQueryFragment fragment;
}
