/*
 * Handles the accept button of the pending-items form. It checks that the month, day and year
 * fields are filled. If any is empty, it shows one dialog listing every empty field. Otherwise it
 * opens a progress dialog the user cannot cancel and starts ConsultaCtaCtePendQueryTask, which
 * closes that dialog when it finishes.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

final class ValidateAndQueryListener implements View.OnClickListener {
    final ConsultaCtaCtePendFragment fragment;

    ValidateAndQueryListener(ConsultaCtaCtePendFragment consultaCtaCtePendFragment) {
        fragment = consultaCtaCtePendFragment;
    }

    @Override
    public final void onClick(View v) {
        // Validate form
        String validationMessage="";
        // Only emptiness is checked here; the task later parses the three fields as integers.
        boolean validForm=true;

        // validation code
        if (fragment.datePicker.monthDisplay.getText().toString() == null ||
                (fragment.datePicker.monthDisplay.getText().toString().equals(""))) {
            validForm = false;
            // Messages build up in month, day, year order, one line each, so three empty fields
            // give a three-line message.
            validationMessage += "Debe indicar el mes de consulta.\n";
        }
        if (fragment.datePicker.dayDisplay.getText().toString() == null ||
                (fragment.datePicker.dayDisplay.getText().toString().equals(""))) {
            validForm = false;
            validationMessage += "Debe indicar el día de consulta.\n";
        }
        if (fragment.datePicker.yearDisplay.getText().toString() == null ||
                (fragment.datePicker.yearDisplay.getText().toString().equals(""))) {
            validForm = false;
            validationMessage += "Debe indicar el año de consulta.\n";
        }

        if (!(validForm)) {
            // Invalid form, show validation error and exit
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(validationMessage)
                    .setTitle("Error");

            builder.setNegativeButton(R.string.ok, new ValidationDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();

            // Returning here means no task starts and no progress dialog is open.
            return;
        }

        // Show modal progress dialog
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),
                "Por favor espere", "Realizando consulta", true, false);

        // Send request in a separate thread
        new ConsultaCtaCtePendQueryTask(fragment).execute("");

    }

}
