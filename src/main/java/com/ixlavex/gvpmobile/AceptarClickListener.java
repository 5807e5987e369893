/*
 * Validates the VenderDocumentoFragment inputs and builds one AlertDialog: either the list of
 * errors with an OK button, or a confirmation. On the confirmation, Si shows a progress dialog,
 * copies the password and client id into the fragment, loads the product code and starts the sale.
 * No and OK both use ErrorSaldoDialogListener.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Locale;

/**
 * Checks amount and document number, then asks for confirmation before the document top-up is
 * sent.
 */
final class AceptarClickListener implements View.OnClickListener {
	final VenderDocumentoFragment fragment;

	AceptarClickListener(VenderDocumentoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		// Errors build up one line each. The amount pattern below allows leading zeros but no
		// decimals or signs: "007" passes, while "0", "1.5" and "" fail.
		String errorMessages = "";
		// The amount must be a whole number above 0, as VentaDocumentoTask sends it.
		if (!fragment.txtMonto.getText().toString().matches("0*[1-9][0-9]*")) {
			errorMessages = errorMessages + "El monto de la venta debe ser mayor que 0 (cero)\n";
		}
		if (fragment.txtDescrip.getText().toString().isEmpty()) {
			errorMessages = errorMessages + "Falta ingresar el n\u00famero de documento\n";
		}
		// Uses the saved context when the fragment has lost its activity.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
		if (errorMessages.isEmpty()) {
			// Locale.GERMAN gives dot grouping and comma decimals, so 1500 shows as "1.500,00".
			dialogBuilder.setMessage("Confirma la operacion de recarga de:\n$ "
					+ String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(fragment.txtMonto.getText().toString()))
					+ " Recarga " + fragment.productoSeleccionado + "\n\nPara:\n"
					+ fragment.cmbTipoDoc.getSelectedItem() + " " + fragment.txtDescrip.getText().toString()).setTitle("Confirme");
			dialogBuilder.setNegativeButton(R.string.no, new ErrorSaldoDialogListener(fragment));
			dialogBuilder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					fragment.progressDiag = ProgressDialog.show(fragment.getActivity() != null ? fragment.getActivity() : fragment.context, "Por favor espere", "Realizando recarga", true, false);
					// The sale task reads these two fields, so they must be set before it starts.
					fragment.clave = fragment.authPref.getString("Auth_Clave", "");
					fragment.cliente = fragment.authPref.getInt("Auth_Cliente", 0);
					VenderDocumentoFragment.loadProductoCodigo(fragment);
					VenderDocumentoFragment.startVenta(fragment);
				}
			});
		} else {
			dialogBuilder.setMessage(errorMessages).setTitle("Error");
			// With errors, the dialog has only the OK button, so no sale can start from it.
			dialogBuilder.setNegativeButton(R.string.ok, new ErrorSaldoDialogListener(fragment));
		}
		dialogBuilder.create().show();
	}
}
