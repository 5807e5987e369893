/*
 * Checks that the month, day and year fields of the owning ConsultaReclamosFragment are filled,
 * then starts the claims query. Every empty field adds a line to one message, which is shown in a
 * single error dialog. Otherwise a progress dialog is stored on the owner and ReclamosTask runs.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

final class ConsultaReclamosSubmitListener implements View.OnClickListener {
	
	final ConsultaReclamosFragment owner;
	
	ConsultaReclamosSubmitListener(ConsultaReclamosFragment ownerRef) {
        owner = ownerRef;
    }
	
	@Override
	public final void onClick(View view) {
		
		String errors = "";
		String title = "Error";
		
		if(owner.datePicker.monthDisplay.getText().toString() == null 
				|| owner.datePicker.monthDisplay.getText().toString().equals("")) {
			errors+="Debe indicar el mes de consulta.\n";
		}
		
		if(owner.datePicker.dayDisplay.getText().toString() == null 
				|| owner.datePicker.dayDisplay.getText().toString().equals("")) {
			errors+="Debe indicar el día de consulta.\n";
		}
		
		if(owner.datePicker.yearDisplay.getText().toString() == null 
				|| owner.datePicker.yearDisplay.getText().toString().equals("")) {
			errors+="Debe indicar el año de consulta.\n";
		}
		
		if(errors.length() > 0) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.getActivity());
	        dialogBuilder.setMessage(errors).setTitle(title);
	        dialogBuilder.setNegativeButton(R.string.ok, new ValidationErrorListener(this));
	        AlertDialog errorDialog = dialogBuilder.create();
	        errorDialog.show();
		} else {
			// The dialog is indeterminate and cannot be cancelled. ReclamosTask.onPostExecute
			// dismisses it through owner.progressDialog, so it must be set before the task starts.
			owner.progressDialog = ProgressDialog.show(owner.getActivity(), 
					  "Por favor espere", 
					  "Realizando consulta", true, false);
			
			// The byte argument only selects the package-visible constructor, and doInBackground
			// does not read the string parameter.
			new ReclamosTask(owner, (byte) 0).execute(new String[]{""});
		}
		
	}

}
