/*
 * Sends one sale by document number through WebServiceClient.ventaDocumento off the main thread,
 * using the credentials, product and form fields the fragment holds, and keeps the reply in
 * fragment.result. Back on the main thread it dismisses fragment.progressDiag and builds one
 * AlertDialog whose title, icon and buttons depend on whether a reply arrived and on its
 * codigoRta. The buttons call back into VenderDocumentoFragment to open the sales query or the
 * print step.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Sends the top-up by document. It then shows one of four outcomes: confirmed, voided, pending or
 * communication error.
 */
final class VentaDocumentoTask extends AsyncTask {
	final VenderDocumentoFragment fragment;

	/**
	 * The byte argument is never read.
	 */
	VentaDocumentoTask(VenderDocumentoFragment fragment, byte b) {
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object... params) {
		// A fresh transaction id is drawn on every run. The amount goes out in whole units as typed.
		Integer transactionId = Integer.valueOf(new Random().nextInt(Integer.MAX_VALUE));
		// txtMonto must hold integer text: Integer.valueOf throws NumberFormatException on the
		// background thread for values such as 12.5 or an empty field.
		fragment.result = WebServiceClient.ventaDocumento(fragment.usuario, fragment.clave, fragment.cliente, fragment.cuenta,
				fragment.productoCodigo, fragment.tipoDocumento, fragment.txtDescrip.getText().toString(),
				Integer.valueOf(fragment.txtMonto.getText().toString()), transactionId);
		return Integer.valueOf(1);
	}

	protected final void onPostExecute(Object resultObject) {
		fragment.progressDiag.dismiss();
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
		DialogInterface.OnClickListener consultListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				VenderDocumentoFragment.showConsultaVentas(fragment);
			}
		};
		DialogInterface.OnClickListener printListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				VenderDocumentoFragment.showPrintError(fragment);
			}
		};
		// ventaDocumento returns null on any failure and an empty map when the reply had no
		// records, so only the first case lands in the communication-error branch.
		Map saleResult = (Map) fragment.result;
		// A null response means no answer arrived, so the user is offered a status query.
		if (saleResult == null) {
			dialogBuilder.setMessage("Se ha producido un error de comunicaci\u00f3n. Consulte el estado de la venta.").setTitle("Error");
			dialogBuilder.setNegativeButton(R.string.cerrar, new ErrorSaldoDialogListener(fragment));
			dialogBuilder.setPositiveButton(R.string.consultar, consultListener);
			dialogBuilder.create().show();
			return;
		}
		// Date and time shown come from the device clock at display time, not from the reply.
		Calendar now = Calendar.getInstance();
		String saleDetails = saleResult.get("mensaje").toString() +
				"\n\nFecha: " + new SimpleDateFormat("dd/MM/yyyy").format(now.getTime()) +
				"\nHora: " + new SimpleDateFormat("HH:mm:ss").format(now.getTime()) +
				"\nOperaci\u00f3n de Recarga de Saldo" +
				"\nEmpresa: " + fragment.productoSeleccionado +
				"\nDatos: " + fragment.cmbTipoDoc.getSelectedItem() + " " + fragment.txtDescrip.getText().toString() +
				"\nImporte: $" + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(fragment.txtMonto.getText().toString()));
		// Success is the text 0 exactly; any other codigoRta, including 00, takes the else branch.
		if (saleResult.get("codigoRta").toString().equals("0")) {
			// After success the saved form values are cleared, so the next sale starts empty.
			CancelarClickListener.clearSavedValues(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
			dialogBuilder.setMessage(saleDetails + "\nNro Confirmaci\u00f3n: " + saleResult.get("nroTransaccionProveedor")).setTitle("Operaci\u00f3n Confirmada");
			dialogBuilder.setNegativeButton(R.string.volver, new ErrorImpresionDialogListener(fragment));
			dialogBuilder.setPositiveButton(R.string.imprimir, printListener);
			dialogBuilder.setIcon(R.drawable.icono_check_28x28);
		} else {
			boolean isPending = true;
			// The listed codes mean the sale was voided; any other code leaves it pending.
			switch (Integer.valueOf(saleResult.get("codigoRta").toString()).intValue()) {
			case 101:
			case 301:
			case 302:
			case 303:
			case 304:
			case 305:
			case 306:
			case 307:
			case 308:
			case 309:
			case 310:
			case 311:
			case 312:
			case 313:
			case 402:
				// For example codigoRta 305 ends here and the sale is shown as voided with a print
				// button, while 500 falls to default and stays pending with a query button.
				isPending = false;
				break;
			default:
				break;
			}
			// Both non-confirmed outcomes share this Volver listener; only the positive button,
			// message and icon differ.
			dialogBuilder.setNegativeButton(R.string.volver, new ErrorSaldoDialogListener(fragment));
			if (isPending) {
				dialogBuilder.setMessage(saleDetails + "\n\nConsulte el estado de la operaci\u00f3n.").setTitle("Operaci\u00f3n Pendiente");
				dialogBuilder.setPositiveButton(R.string.consultar, consultListener);
				dialogBuilder.setIcon(R.drawable.icono_warning_28x28);
			} else {
				dialogBuilder.setMessage(saleDetails).setTitle("Operaci\u00f3n Anulada");
				dialogBuilder.setPositiveButton(R.string.imprimir, printListener);
				dialogBuilder.setIcon(R.drawable.icono_error_28x28);
			}
		}
		dialogBuilder.create().show();
	}
}
