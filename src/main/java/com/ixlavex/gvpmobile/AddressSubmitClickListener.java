package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

/**
 * Validates the address form. It either lists every missing or invalid field, or asks to confirm
 * creating the account.
 */
final class AddressSubmitClickListener implements View.OnClickListener {
	
	final AccountFormFragment addressFragment;
	
	AddressSubmitClickListener(AccountFormFragment addressFragment){
		this.addressFragment = addressFragment;
	}
	
	public final void onClick(View v) {
		String msg = "";

		// Verifica si se ingreso la calle
		if (addressFragment.editStreet.getText().toString().equals("")) {
			msg = msg + "Debe ingresar la calle\n";
		}
		// Verifica si se ingreso el numero
		if (addressFragment.editNumber.getText().toString().equals("")) {
			msg = msg + "Debe ingresar el número\n";
		}
		// Verifica si se ingreso el código postal
		if (addressFragment.editPostalCode.getText().toString().equals("")) {
			msg = msg + "Debe ingresar el código postal\n";
		}
		// Verifica si se ingreso el telefono
		if (addressFragment.editPhone.getText().toString().equals("")) {
			msg = msg + "Debe ingresar el teléfono\n";
		}
		// Verifica si se ingreso el e-mail
		if (addressFragment.editEmail.getText().toString().equals("")) {
			// The format check runs only on a non-empty e-mail, so an empty one yields one
			// message, not two.
			msg = msg + "Debe ingresar el e-mail\n";
		} else {
			if (!AccountFormFragment.isValidEmail(addressFragment.editEmail.getText().toString())) {
				msg = msg + "El e-mail no es válido\n";
			}
		}
		// Verifica si se seleccionó la provincia
		if (addressFragment.spinnerProvince.getSelectedItem() == null || addressFragment.spinnerProvince.getSelectedItem().toString().equals("")) {
			msg = msg + "Debe ingresar la provincia\n";
		}
		// Verifica si se seleccionó la ciudad
		if (addressFragment.spinnerCity.getSelectedItem() == null || addressFragment.spinnerCity.getSelectedItem().toString().equals("")) {
			msg = msg + "Debe ingresar la ciudad\n";
		}

		if (msg.length() > 0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(addressFragment.getActivity());
				dialog.setMessage(msg).setTitle("Error");
				dialog.setNegativeButton(R.string.cerrar, 
						new AccountFormErrorListener(this));
				dialog.setIcon(R.drawable.icono_warning_28x28);
				dialog.create().show();			

		} else {

			AlertDialog.Builder dialog = new AlertDialog.Builder(addressFragment.getActivity());
			// The prompt names the account typed in editAccount. Only the positive button
			// proceeds, through AccountCreateConfirmListener.
			dialog.setMessage("Confirma el alta de la cuenta " + addressFragment.usuarioField.getText().toString() + "?").setTitle("Confirme");
			dialog.setNegativeButton(R.string.no, 
					new AccountCreateCancelListener(this));
			dialog.setPositiveButton(R.string.si, 
					new AccountCreateConfirmListener(this));
			dialog.create().show();

		}
	}
}
