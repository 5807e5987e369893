package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

//Event handler del click para hacer la consulta de facturas
final class ConsultaSearchClickListener implements View.OnClickListener {

	final ConsultaPedidosFragment fragment;

	ConsultaSearchClickListener(ConsultaPedidosFragment fragment) {
		this.fragment = fragment;
	}

	// Al clickear en aceptar en la busqueda inicia la validacion
	@Override
	public final void onClick(View v) {
		// All missing-field messages are gathered so the user sees them in one popup.
		String Mensaje = "";
		if (fragment.datePicker.monthDisplay.getText().toString() == null
				|| fragment.datePicker.monthDisplay.getText().toString()
						.equals(""))
			Mensaje += "Debe indicar el mes de consulta.\n";

		if (fragment.datePicker.dayDisplay.getText().toString() == null
				|| fragment.datePicker.dayDisplay.getText().toString()
						.equals(""))
			Mensaje += "Debe indicar el día de consulta.\n";

		if (fragment.datePicker.yearDisplay.getText().toString() == null
				|| fragment.datePicker.yearDisplay.getText().toString()
						.equals(""))
			Mensaje += "Debe indicar el año de consulta.\n";

		// Any message blocks the query; the task starts only when day, month and year all have
		// text.
		if (Mensaje.length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setMessage(Mensaje).setTitle("Error");
			// Agrega el listener del boton
			builder.setNegativeButton(R.string.ok,
					new ConsultaValidationDialogListener(this));
			// Crea el dialog y muestra el error
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			// The progress dialog cannot be cancelled, so it stays until
			// ConsultaPedidosTask.onPostExecute dismisses it.
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),
					"Por favor espere", "Realizando consulta", true, false);
			// Realizar la conexion y consulta
			(new ConsultaPedidosTask(fragment)).execute("");
		}
	}

}
