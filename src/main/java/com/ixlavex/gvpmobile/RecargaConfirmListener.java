/*
 * Checks the monto and codigo fields when the sale button is pressed. Valid input opens a Si/No
 * confirmation dialog whose Si handler, RecargaProceedListener, starts the sale. Invalid input
 * opens an Error dialog that lists every failed check. Both paths build the dialog from the
 * activity when the fragment is attached, and otherwise from the fragment's stored context.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

import java.util.Locale;

final class RecargaConfirmListener implements android.view.View.OnClickListener {
	final VenderCodigoFragment owner;
	
	RecargaConfirmListener(VenderCodigoFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		// s collects one error line per failed check, and validated stays true only if no check
		// fails.
		String s = "";
		boolean validated = true;
		// The monto must be a whole number above 0, as RecargaTask sends it. Both messages can
		// appear together, one per line.
		if (!owner.montoView.getText().toString().matches("0*[1-9][0-9]*"))
		{
			s = (new StringBuilder(String.valueOf(s))).append("El monto de la venta debe ser mayor que 0 (cero)\n").toString();
			validated = false;
		}
		// Only an empty codigo fails here; any other text is accepted as it is.
		if (owner.codigoView.getText().toString().isEmpty())
		{
			s = (new StringBuilder(String.valueOf(s))).append("Falta ingresar el c\363digo\n").toString();
			validated = false;
		}
		if (validated)
		{
			AlertDialog.Builder builder;
			// A detached fragment has no activity, so the stored context is used instead.
			if (owner.getActivity() != null)
			{
				builder = new AlertDialog.Builder(owner.getActivity());
			} else
			{
				builder = new AlertDialog.Builder(owner.context);
			}
			// Locale.GERMAN uses dot thousands and comma decimals, so 1234.5 shows as 1.234,50.
			builder.setMessage((new StringBuilder("Confirma la operacion de recarga de:\n$ ")).
					append(String.format(Locale.GERMAN,"%1$,.2f",Double.valueOf(owner.montoView.getText().toString()))).
					append(" Recarga ").append(owner.productoSeleccionado).
					append("\n\nPara:\n").append(owner.codigoView.getText().toString()).toString()).setTitle("Confirme");
			// Only Si leads on to the sale; No just closes the dialog.
			builder.setNegativeButton(R.string.no, new RecargaCancelListener(this));
			builder.setPositiveButton(R.string.si, new RecargaProceedListener(this));
			builder.create().show();
		} else
		{
			AlertDialog.Builder builder;
			if (owner.getActivity() != null)
			{
				builder = new AlertDialog.Builder(owner.getActivity());
			} else
			{
				builder = new AlertDialog.Builder(owner.context);
			}
			// Each collected line ends in a newline, so two failures show as two lines.
			builder.setMessage(s).setTitle("Error");
			builder.setNegativeButton(R.string.ok, new RecargaValidationDismissListener(this));
			builder.create().show();
		}
	}
}
