package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

import java.util.Locale;

/**
 * Click listener for when the user clicks the "Enviar Solicitud" button in the Solicitar Saldo fragment.
 * This listener validates the amount and asks the user to confirm the balance request.
 *
 */
final class SolicitarSaldoClickListener implements View.OnClickListener {

	/**
	 * This is a reference to our enclosing fragment. We use it in order to
	 * be able to call methods and refer to values of the fragment reference here. 
	 */
	
	final SolicitarSaldoFragment fragment;

	
	
	/**
	 * Class constructor. We just store the reference to the enclosing fragment.
	 * @param fragment Reference to the enclosing fragment.
	 */
	SolicitarSaldoClickListener(SolicitarSaldoFragment fragment) {
		this.fragment = fragment;
	}

	
	/**
	 * When user wants to send the balance request to the appropriate Web Service, do some validations then ask for confirmation.
	 * @param v OnClick View
	 */	
	public void onClick(View v) {

		// Empty text is checked first, before the zero check parses the number.
		if(fragment.montoView.getText().toString().isEmpty() ){
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        	builder.setMessage("Falta especificar el monto de la operacion")
        	       .setTitle("Error");
        	builder.setNegativeButton(R.string.ok, new AmountEmptyDialogListener(this));
        	builder.create().show();
        	
		}else if(Double.valueOf(fragment.montoView.getText().toString()) == 0 ){
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        	builder.setMessage("El monto de la operación debe ser mayor que cero")
        	       .setTitle("Error");
        	builder.setNegativeButton(R.string.ok, new AmountZeroDialogListener(this));
        	builder.create().show();
        	
		}else {
			// Copied into the fragment for SolicitarSaldoTask, which sends them. They must be set
			// before confirmation starts the request.
			fragment.clave = fragment.prefs.getString("Auth_Clave", "");
			fragment.cliente = fragment.prefs.getInt("Auth_Cliente", 0);
			
			// The product match ignores case. Anything other than Virtual or SUBE, such as
			// "COBROS", gets 2156.
			if(fragment.selectedProduct.toUpperCase().equals("Virtual".toString().toUpperCase())){
				fragment.codigoProducto = 413;
			} else if(fragment.selectedProduct.toUpperCase().equals("SUBE".toString().toUpperCase())){
				fragment.codigoProducto = 3297;
			} else {
				fragment.codigoProducto = 2156;
			}
			// This asks the user for further confirmation before submitting.
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			// Locale.GERMAN uses '.' for thousands and ',' for decimals, so "1234" shows as
			// "1.234,00".
			builder.setMessage("Confirma la solicitud de saldo de $ "+String.format(Locale.GERMAN, "%1$,.2f",Double.valueOf(fragment.montoView.getText().toString())) +" para el producto " + fragment.selectedProduct)
			.setTitle("Confirme");
			builder.setNegativeButton(R.string.no, new ConfirmCancelListener(this));
			// Only the positive button starts the request. The negative one just closes the
			// dialog.
			builder.setPositiveButton(R.string.si, new ConfirmOkListener(this));
			builder.create().show();
		}
	}
}
