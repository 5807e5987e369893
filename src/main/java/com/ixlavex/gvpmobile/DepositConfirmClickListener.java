/*
 * Checks the deposit form when its confirm button is pressed and, if every required field is
 * filled, asks the user to confirm the amount. For cash it first rebuilds totalText from the seven
 * count fields. It then gathers every missing-field message into one string, so a single error
 * dialog lists them all. Which fields are required depends on paymentMethod. When all checks pass,
 * Yes goes to ConfirmDepositDialogListener, which calls submitDeposit, and No goes to
 * CancelDepositDialogListener.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

import java.util.Locale;

final class DepositConfirmClickListener implements View.OnClickListener {

	final DetailFragment fragment;
	
	DepositConfirmClickListener(DetailFragment depositFragment) {
		this.fragment = depositFragment;
	}

	public final void onClick(View v) {

		// For cash the total is rebuilt from the counts, replacing what the focus listeners
		// accumulated, so it no longer depends on focus changes having run. For example, 2 of 100
		// and 3 of 5 give 215. Each filled count must be an integer, or Integer.valueOf throws.
		if (fragment.paymentMethod.equals("EFECTIVO")) {
			Integer total = 0;
			if (fragment.editHundredPeso.getText() != null && !fragment.editHundredPeso.getText().toString().equals(""))
				total = total + Integer.valueOf(fragment.editHundredPeso.getText().toString()) * 100;
			if (fragment.editFiftyPeso.getText() != null && !fragment.editFiftyPeso.getText().toString().equals(""))
				total = total + Integer.valueOf(fragment.editFiftyPeso.getText().toString()) * 50;
			if (fragment.editTwentyPeso.getText() != null && !fragment.editTwentyPeso.getText().toString().equals(""))
				total = total + Integer.valueOf(fragment.editTwentyPeso.getText().toString()) * 20;
			if (fragment.editTenPeso.getText() != null && !fragment.editTenPeso.getText().toString().equals(""))
				total = total + Integer.valueOf(fragment.editTenPeso.getText().toString()) * 10;
			if (fragment.editFivePeso.getText() != null && !fragment.editFivePeso.getText().toString().equals(""))
				total = total + Integer.valueOf(fragment.editFivePeso.getText().toString()) * 5;
			if (fragment.editTwoPeso.getText() != null && !fragment.editTwoPeso.getText().toString().equals(""))
				total = total + Integer.valueOf(fragment.editTwoPeso.getText().toString()) * 2;
			if (fragment.editOnePeso.getText() != null && !fragment.editOnePeso.getText().toString().equals(""))
				total = total + Integer.valueOf(fragment.editOnePeso.getText().toString()) * 1;

			fragment.totalText.setText(total.toString());
		}

		// Si el medio de pago es DEP AUTOSERVICIO, sucursal y numero de sobre son obligatorios
		String msg = "";
		// Cash checks the computed totalText, which is never empty, for zero, and every other
		// method checks editAmount.
		if ((!fragment.paymentMethod.equals("EFECTIVO") 
				&& 
					(fragment.editAmount.getText() == null || fragment.editAmount.getText().toString().equals("")))
					
				|| (fragment.paymentMethod.equals("EFECTIVO") 
				&& 
				(fragment.totalText.getText() == null || fragment.totalText.getText().toString().equals("0")))) 
		{
			msg = msg + "El importe es obligatorio \n";
		}

		// Each of the five date and time displays must be non-empty, and all five checks run so
		// the message names every gap.
		if (fragment.datePicker.monthDisplay.getText().toString() == null 
			|| fragment.datePicker.monthDisplay.getText().toString().equals("")) 
		{
			msg = msg + "Debe indicar el mes\n";
		}
		if (fragment.datePicker.dayDisplay.getText().toString() == null 
			|| fragment.datePicker.dayDisplay.getText().toString().equals("")) 
		{
			msg = msg + "Debe indicar el día.\n";
		}
		
		if (fragment.datePicker.yearDisplay.getText().toString() == null 
			|| fragment.datePicker.yearDisplay.getText().toString().equals("")) 
		{
			msg = msg + "Debe indicar el año.\n";
		}
		if (fragment.datePicker.minuteDisplay.getText().toString() == null 
			|| fragment.datePicker.minuteDisplay.getText().toString().equals("")) 
		{
			msg = msg + "Debe indicar los minutos.\n";
		}
		if (fragment.datePicker.hourDisplay.getText().toString() == null 
			|| fragment.datePicker.hourDisplay.getText().toString().equals("")) 
		{
			msg = msg + "Debe indicar la hora.\n";
		}
		
		// Non-cash methods need an operation number. "BANELCO/LINK" also needs a card, and every
		// other non-cash method needs a bank account and a branch, plus an envelope for "DEP
		// AUTOSERVICIO".
		if (!fragment.paymentMethod.equals("EFECTIVO")) {
			if (fragment.editOperationNumber.getText() == null || fragment.editOperationNumber.getText().toString().equals("")) {
				msg = msg + "El numero de operacion es obligatorio \n"; 
			}
			if (!fragment.paymentMethod.equals("BANELCO/LINK")) {
				// Position 0 of the spinner counts as no account chosen, the same as having no
				// selection.
				if (fragment.spinnerBankAccount.getSelectedItem() == null || fragment.spinnerBankAccount.getSelectedItemPosition() == 0) {
					msg = msg + "La cuenta bancaria es obligatoria \n"; 
				}
				if (fragment.editBranch.getText() == null || fragment.editBranch.getText().toString().equals("")) {
					msg = msg + "La sucursal es obligatoria \n"; 
				}
				if (fragment.paymentMethod.equals("DEP AUTOSERVICIO")) {
					if (fragment.editEnvelope.getText() == null || fragment.editEnvelope.getText().toString().equals("")) {
						msg = msg + "El sobre es obligatorio \n";				
					}
				}
			} else {
					if (fragment.spinnerCard.getSelectedItem() == null || fragment.spinnerCard.getSelectedItemPosition() == 0) {
						msg = msg + "La tarjeta bancaria es obligatoria \n"; 
					}
				}
		}
		
		// Any message means at least one check failed, and this click submits nothing.
		if (msg.length() > 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
			dialog.setMessage(msg).setTitle("Error");
			dialog.setNegativeButton(R.string.ok, 
					new DepositValidationErrorDialogListener(this));
			dialog.setIcon(R.drawable.icono_error_28x28);
			dialog.create().show();			
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
			
			// Obtiene importe
			String amount;
			// editAmount wins whenever it has text, whatever the method, and otherwise totalText
			// is shown. Locale.GERMAN puts a dot between thousands and a comma before the two
			// decimals, so 1234.5 displays as 1.234,50.
			if (fragment.editAmount.getText().toString() != null && !fragment.editAmount.getText().toString().equals("")) {
				amount = String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf((fragment.editAmount.getText().toString())));
			} else {
				amount = String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf((fragment.totalText.getText().toString())));
			}
			dialog.setMessage("Confirma el informe de depósito de:\n$ " + amount ).setTitle("Confirme");
			dialog.setNegativeButton(R.string.no, new CancelDepositDialogListener(this));
			dialog.setPositiveButton(R.string.si, new ConfirmDepositDialogListener(this));
			
			dialog.create().show();
		}
	}
}
