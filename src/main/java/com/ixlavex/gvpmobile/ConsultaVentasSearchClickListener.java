/*
 * Validates the input of the sales query's search button and dispatches the query. When
 * tipoConsulta is 0, all three date fields are required. Any other mode needs at least one of the
 * operation number, area code or phone number, and all messages are joined into one alert. When
 * validation passes, it opens the shared progress dialog on the fragment and starts one of three
 * tasks, and each of those tasks dismisses that dialog in onPostExecute.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

/**
 * Validates the query form for the current tipoConsulta, then starts the matching background query
 * or shows the collected errors.
 */
final class ConsultaVentasSearchClickListener implements View.OnClickListener {
	final ConsultaVentasFragment fragment;
	
	ConsultaVentasSearchClickListener(final ConsultaVentasFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(final View view) {
		// Collects one line per missing input so every problem shows in a single dialog.
		String errorCol = "";
	    // Mode 0 is the date query: month, day and year are each required, and each empty one adds
	    // its own line.
	    if (fragment.tipoConsulta.intValue() == 0) 
	    {
	    	// Only emptiness is tested. For example, with month and year filled and day empty,
	    	// errorCol holds exactly one line, the day message.
	    	if(fragment.datePicker.monthDisplay.getText().toString() == null || fragment.datePicker.monthDisplay.getText().toString().equals(""))
	    		errorCol += "Debe indicar el mes de consulta.\n";
	    	if(fragment.datePicker.dayDisplay.getText().toString() == null || fragment.datePicker.dayDisplay.getText().toString().equals(""))
	    		errorCol += "Debe indicar el día de consulta.\n";
	    	if(fragment.datePicker.yearDisplay.getText().toString() == null || fragment.datePicker.yearDisplay.getText().toString().equals(""))
	    		errorCol += "Debe indicar el año de consulta.\n";
	    }
	    else if((fragment.nroOperacionEdit.getText() == null || fragment.nroOperacionEdit.getText().toString().equals("")) &&
	    		(fragment.codAreaEdit.getText() == null || fragment.codAreaEdit.getText().toString().equals("")) &&
	    		(fragment.numTelefonoEdit.getText() == null || fragment.numTelefonoEdit.getText().toString().equals("")))
	    	errorCol += "Debe indicar el número de operación o el número de línea.\n";
	    // A non-empty errorCol stops everything: no progress dialog opens and no task starts. In
	    // the other mode, a filled phone number alone, with empty operation number and area code,
	    // leaves errorCol empty and lets the query run.
	    if(errorCol.length() > 0)
	    {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setMessage(errorCol)
				.setTitle("Error");
			// The listener's body is empty, so OK only closes the alert and leaves the form as it
			// was.
			builder.setNegativeButton(R.string.ok, new ConsultaVentasSearchErrorListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
	    }
	    else 
	    {
	    	    
			// Indeterminate and not cancelable, so the user waits until the task's onPostExecute
			// dismisses it.
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "Realizando consulta", true, false);
		// With resumenCheck checked the date query runs ConsultaVentasSummaryTask, otherwise
		// ConsultaVentasDetailTask; the byte 0 and the empty string argument are both ignored.
		if(fragment.tipoConsulta.intValue() == 0)
			if(fragment.resumenCheck.isChecked()) new ConsultaVentasSummaryTask(fragment, (byte)0).execute(new String[] {
					      ""
			});
			else new ConsultaVentasDetailTask(fragment, (byte)0).execute (new String[] {
					      ""
				});
			else new OperationNumberQueryTask(fragment, (byte)0).execute(new String[] {
					      ""
				}); }
	}
}
