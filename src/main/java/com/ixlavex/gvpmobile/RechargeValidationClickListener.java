/*
 * Checks the top-up form when the user presses the sale button. Each failed check adds its own
 * line to one message, so the user sees every problem at once: an empty area code reports both the
 * "incorrect" and the "at least 2 digits" line. Valid input opens a Yes/No prompt showing the
 * amount and the phone number in the same format RechargeSubmitTask uses; invalid input opens an
 * error dialog with only an OK button.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

import java.util.Locale;

final class RechargeValidationClickListener implements View.OnClickListener {
	final VenderRecargaFragment fragment;

	RechargeValidationClickListener(VenderRecargaFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		boolean isValid = true;
		String errorMessages = "";
		if (fragment.txtCodigoArea.getText().toString().isEmpty()) {
			errorMessages = errorMessages + "El c\u00f3digo de \u00e1rea es incorrecto\n";
			isValid = false;
		}
		// The length checks test only the count of characters, so an empty field also fails this
		// test.
		if (fragment.txtCodigoArea.getText().toString().length() < 2) {
			errorMessages = errorMessages + "El c\u00f3digo de \u00e1rea debe tener al menos 2 d\u00edgitos\n";
			if (isValid) {
				isValid = false;
			}
		}
		if (fragment.txtNumero.getText().toString().isEmpty()) {
			errorMessages = errorMessages + "El n\u00famero de tel\u00e9fono es incorrecto\n";
			if (isValid) {
				isValid = false;
			}
		}
		if (fragment.txtNumero.getText().toString().length() < 6) {
			errorMessages = errorMessages + "El n\u00famero de tel\u00e9fono debe tener al menos 6 d\u00edgitos\n";
			if (isValid) {
				isValid = false;
			}
		}
		// The amount must be a whole number above 0, as RechargeSubmitTask sends it.
		if (!fragment.txtMonto.getText().toString().matches("0*[1-9][0-9]*")) {
			errorMessages = errorMessages + "El monto de la venta debe ser mayor que 0 (cero)\n";
			if (isValid) {
				isValid = false;
			}
		}
		AlertDialog.Builder dialogBuilder;
		if (isValid) {
			if (fragment.getActivity() != null) {
				dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
			} else {
				dialogBuilder = new AlertDialog.Builder(fragment.context);
			}
			// The amount has already passed the pattern, so it parses: "007" shows as "7,00".
			String formattedAmount = String.format(Locale.GERMAN, "%1$,.2f", 
					Double.valueOf(fragment.txtMonto.getText().toString()));
			String prefix = "54 0";
			prefix = prefix.concat(fragment.txtCodigoArea.getText().toString());
			prefix = prefix.concat("-15-");
			prefix = prefix.concat(fragment.txtNumero.getText().toString());
			// For example: "$ 1.500,00 Recarga <prod>", then "Para:" and "54 011-15-123456".
			String confirmMessage = "Confirma la operacion de recarga de:\n$ " + formattedAmount + " Recarga " + fragment.prod + "\n\nPara:\n" + prefix;
			dialogBuilder.setMessage(confirmMessage).setTitle("Confirme");
			dialogBuilder.setNegativeButton(R.string.no, new RechargeConfirmCancelListener(this));
			dialogBuilder.setPositiveButton(R.string.si, new RechargeConfirmOkListener(this));
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		} else {
			if (fragment.getActivity() != null) {
				dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
			} else {
				dialogBuilder = new AlertDialog.Builder(fragment.context);
			}
			dialogBuilder.setMessage(errorMessages).setTitle("Error");
			dialogBuilder.setNegativeButton(R.string.ok, new ValidationErrorOkListener(this));
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		}
	}
}
