/*
 * Validates the sales filter's date when Aceptar is tapped and starts the query. Each empty month,
 * day or year field adds one line to an error message shown in an AlertDialog; with all three
 * filled, a progress dialog is stored on the fragment and VentasTesoreriaTask runs.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

final class VentasFilterAcceptListener implements View.OnClickListener {

    final VentasFilterFragment fragment;

    VentasFilterAcceptListener(VentasFilterFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
		String msg = "";
	
		if (this.fragment.datePicker.monthDisplay.getText().toString() == null
			|| this.fragment.datePicker.monthDisplay.getText().toString().equals("")) {
		    msg = "".concat("Debe indicar el mes de consulta.\n");
		}
	
		if (this.fragment.datePicker.dayDisplay.getText().toString() == null
			|| this.fragment.datePicker.dayDisplay.getText().toString().equals("")) {
		    msg = msg.concat("Debe indicar el día de consulta.\n");
		}
	
		if (this.fragment.datePicker.yearDisplay.getText().toString() == null
			|| this.fragment.datePicker.yearDisplay.getText().toString().equals("")) {
		    msg = msg.concat("Debe indicar el año de consulta.\n");
		}
	
		// Example: empty day and year give two lines, day first, and no task starts.
		if (msg.length() > 0) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(
			    this.fragment.getActivity());
		    builder.setMessage(msg).setTitle("Error");
		    builder.setNegativeButton(R.string.ok, new ErrorDialogOkListener(
			    this));
		    AlertDialog dialog = builder.create();
		    dialog.show();
		} else {
			// Indeterminate and not cancelable, per the last two arguments, so it stays until code
			// holding fragment.progressDialog dismisses it.
			this.fragment.progressDialog = ProgressDialog.show(this.fragment.getActivity(),
					"Por favor espere", "Realizando consulta", true, false);
			VentasTesoreriaTask task = new VentasTesoreriaTask(this.fragment, (byte) 0);
			task.execute("");
		}
    }
}
