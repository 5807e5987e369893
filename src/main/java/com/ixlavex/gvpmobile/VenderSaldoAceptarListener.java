/*
 * Validates the amount typed in VenderSaldoFragment and, when it passes, asks for confirmation;
 * the Yes button leads on to ConfirmarSiListener and the sale task. Before showing the dialog it
 * copies the key and client from preferences, plus the product code, into the fragment, because
 * the task reads those fields.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

import java.util.Locale;

final class VenderSaldoAceptarListener implements View.OnClickListener {
    final VenderSaldoFragment saldoFragment;

    VenderSaldoAceptarListener(VenderSaldoFragment saldoFragment) {
	this.saldoFragment = saldoFragment;
    }

    public void onClick(View v) {
	// Empty text shows an error dialog and stops, and so does an amount that parses to exactly 0.
	// A negative amount passes on, and text that Double cannot parse throws.
	if (this.saldoFragment.montoText.getText().toString().isEmpty()) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this.saldoFragment.getActivity());
	    builder.setMessage("Falta especificar el monto de la operacion")
		.setTitle("Error");
	    builder.setNegativeButton(R.string.ok, new MontoVacioDialogListener(this));
	    AlertDialog dialog = builder.create();
	    dialog.show();
	} else if (Double.valueOf(this.saldoFragment.montoText.getText().toString()) == 0) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this.saldoFragment.getActivity());
	    builder.setMessage("El monto de la operación debe ser mayor que cero")
		.setTitle("Error");
	    builder.setNegativeButton(R.string.ok, new MontoCeroDialogListener(this));
	    AlertDialog dialog = builder.create();
	    dialog.show();
	} else {
	    // leer preferencias del usuario
	    saldoFragment.clave = saldoFragment.authPreferences.getString("Auth_Clave", "");
	    saldoFragment.cliente = saldoFragment.authPreferences.getInt("Auth_Cliente", 0);

	    // set codigo producto
	    if (saldoFragment.producto.toUpperCase().equals("Virtual".toString().toUpperCase())) {
		// Names are compared in upper case, so "VIRTUAL" maps to 413, "SUBE" to 3297, and any
		// other product, such as "COBROS", to 2156.
		saldoFragment.codigoProducto = 413;
	    } else if (saldoFragment.producto.toUpperCase().equals("SUBE".toString().toUpperCase())) {
		saldoFragment.codigoProducto = 3297;
	    } else {
		saldoFragment.codigoProducto = 2156;
	    }

	    // Avisar el usuario
	    AlertDialog.Builder builder = new AlertDialog.Builder(this.saldoFragment.getActivity());
	    String mensaje = "Confirma la venta de saldo de $ ";
	    // The amount text is parsed again for display; 1500 appears as "$ 1.500,00".
	    mensaje += String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(this.saldoFragment.montoText.getText().toString()));
	    mensaje += " para el producto "+this.saldoFragment.producto+" para "+this.saldoFragment.cuentaSpinner.getSelectedItem().toString();
	    builder.setMessage(mensaje)
		.setTitle("Confirme");
	    builder.setNegativeButton(R.string.no, new ConfirmarNoListener(this));
	    builder.setPositiveButton(R.string.si, new ConfirmarSiListener(this));    	
	    AlertDialog dialog = builder.create();
	    dialog.show();		    
	}
    }
    
}
