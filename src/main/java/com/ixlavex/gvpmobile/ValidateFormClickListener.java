/*
 * Checks the account form when its button is tapped and switches it from editing to the
 * confirmation panel. It first records page 2 in the form and in preferences, whether or not
 * validation then passes. It collects one message per missing user, description or price list and,
 * if there are any, shows them together in an error dialog and stops. Otherwise it shows the
 * confirm and cancel buttons, hides the edit button and the input fields, and shows the confirm
 * panel.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

final class ValidateFormClickListener implements View.OnClickListener {
    final AccountFormFragment form;
    private final Button confirmButton;
    private final Button editButton;
    private final Button cancelButton;

    ValidateFormClickListener(AccountFormFragment form, Button confirmButton, Button editButton, Button cancelButton) {
        this.form = form;
        this.confirmButton = confirmButton;
        this.editButton = editButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public final void onClick(View v) {
        // Saved before validation, so a failed check still leaves CnfCh_Cuenta_Page at 2.
        form.cuentaPage = "2";
        form.prefs = form.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor editor = form.prefs.edit();
        editor.putString("CnfCh_Cuenta_Page", form.cuentaPage);
        editor.commit();
        // Messages build up one per line; for example, an empty user and an empty description give
        // two lines and one dialog.
        String errors = "";
        if (form.usuarioField.getText().toString().equals("")) {
            errors = errors.concat("Debe ingresar el usuario\n");
        }
        if (form.descripcionField.getText().toString().equals("")) {
            errors = errors.concat("Debe ingresar la descripción\n");
        }
        // A null selection or one whose text is empty both count as missing.
        if (form.listaPreciosSpinner.getSelectedItem() == null || form.listaPreciosSpinner.getSelectedItem().toString().equals("")) {
            errors = errors.concat("Debe ingresar la lista de precios\n");
        }
        if (errors.length() > 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(form.getActivity());
            alertBuilder.setMessage(errors).setTitle("Error");
            alertBuilder.setNegativeButton(R.string.cerrar, new NoOpDialogListener(this));
            AlertDialog dlg = alertBuilder.create();
            dlg.setIcon(R.drawable.icono_warning_28x28);
            dlg.show();
            // Returns early so the form stays in edit mode while any field is missing.
            return;
        }
        confirmButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        form.formFields.setVisibility(View.GONE);
        form.confirmPanel.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        // The button bar's weight sum is set to 3 once the confirm view is shown.
        form.buttonBar.setWeightSum(3.0f);
    }
}
