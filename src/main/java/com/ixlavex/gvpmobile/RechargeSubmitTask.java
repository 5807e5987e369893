/*
 * Sends one phone top-up sale off the main thread and reports the outcome in a dialog.
 * doInBackground calls WebServiceClient.ventaTelefono with the fragment's login, product and form
 * fields and stores the reply in fragment.pendiente. onPostExecute reads that field back: a null
 * reply gives a communication-error dialog, a reply whose "codigoRta" is "0" gives a confirmation
 * with the provider's number, and any other code gives a voided or pending dialog.
 * fragment.progreso has to be set before the task runs, because every outcome starts by dismissing
 * it.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class RechargeSubmitTask extends AsyncTask {
	final VenderRecargaFragment fragment;

	private RechargeSubmitTask(VenderRecargaFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; it only gives callers in the package access to the private
	 * constructor.
	 */
	RechargeSubmitTask(VenderRecargaFragment fragment, byte b) {
		this(fragment);
	}

	protected final Object doInBackground(Object... params) {
		Random random;
		Integer transactionId;
		random = new Random();
		// nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so the id is never negative; ids are
		// random, so two sales can draw the same one.
		transactionId = Integer.valueOf(random.nextInt(Integer.MAX_VALUE));
		// The country code is always "54". The amount goes out in whole units as typed, so "25" is
		// sent as 25, and text that is not an integer throws here.
		// The response reaches onPostExecute through this fragment field.
		fragment.pendiente = WebServiceClient.ventaTelefono(fragment.user, fragment.password,
				fragment.client, fragment.account,
				fragment.selectedProdCode, "54",
				fragment.txtCodigoArea.getText().toString(),
				fragment.txtNumero.getText().toString(),
				Integer.valueOf(fragment.txtMonto.getText().toString()),
				transactionId);
		// The return value is not read; the result reaches onPostExecute through
		// fragment.pendiente.
		return Integer.valueOf(1);
	}

	protected final void onPostExecute(Object resultObject) {
		fragment.progreso.dismiss();
		Map saleResult;
		AlertDialog.Builder dialogBuilder;
		saleResult = (Map) fragment.pendiente;
		if (fragment.pendiente != null) {
			// When the fragment is detached, getActivity is null and the dialog is built on the
			// saved fragment.context instead.
			if (fragment.getActivity() != null) {
				dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
			} else {
				dialogBuilder = new AlertDialog.Builder(fragment.context);
			}
			Calendar currentDateCalendar;
			currentDateCalendar = Calendar.getInstance();
			SimpleDateFormat dateFormat;
			dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat timeFormat;
			timeFormat = new SimpleDateFormat("HH:mm:ss");
			String formattedAmount;
			// The German locale uses "." for thousands and "," for decimals: "1500" prints as
			// "1.500,00".
			formattedAmount = String.format(Locale.GERMAN, "%1$,.2f",
					Double.valueOf(fragment.txtMonto.getText().toString()));
			String phoneOutput;
			// Area "11" and number "123456" give "54 011-15-123456", the same layout as the
			// confirmation prompt.
			phoneOutput = "54 0";
			phoneOutput = phoneOutput.concat(fragment.txtCodigoArea.getText().toString());
			phoneOutput = phoneOutput.concat("-15-");
			phoneOutput = phoneOutput.concat(fragment.txtNumero.getText().toString());
			SharedPreferences.Editor prefsEditor;
			// Only the exact string "0" counts as success; "00" falls to the else branch, parses
			// to 0 and hits the default case, so it shows as pending.
			if (saleResult.get("codigoRta") != null &&
					saleResult.get("codigoRta").toString().equals("0")) {
				// These are the same eight keys that ResetRechargeClickListener removes, cleared
				// only after a confirmed sale.
				fragment.authPreferences = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
				prefsEditor = fragment.authPreferences.edit();
				prefsEditor.remove("CnfCh_RecMonto");
				prefsEditor.remove("CnfCh_RecArea");
				prefsEditor.remove("CnfCh_RecNumero");
				prefsEditor.remove("CnfCh_DocMonto");
				prefsEditor.remove("CnfCh_DocTipoDoc");
				prefsEditor.remove("CnfCh_DocNumDoc");
				prefsEditor.remove("CnfCh_CodMonto");
				prefsEditor.remove("CnfCh_CodCodigo");
				prefsEditor.commit();
				String confirmedMessage;
				// The reply must carry "mensaje", or toString throws here.
				confirmedMessage = saleResult.get("mensaje").toString() +
						"\n\nFecha: " + dateFormat.format(currentDateCalendar.getTime()) +
						"\nHora: " + timeFormat.format(currentDateCalendar.getTime()) +
						"\nOperaci\u00f3n de Recarga de Saldo" +
						"\nEmpresa: " + fragment.prod +
						"\nDatos: " + phoneOutput +
						"\nImporte: $" + formattedAmount +
						"\nNro Confirmaci\u00f3n: " + saleResult.get("nroTransaccionProveedor");
				dialogBuilder.setMessage(confirmedMessage).setTitle("Operaci\u00f3n Confirmada");
				dialogBuilder.setNegativeButton(R.string.volver, new ResultConfirmedBackListener(this));
				dialogBuilder.setPositiveButton(R.string.imprimir, new ConfirmedPrintListener(this));
				dialogBuilder.setIcon(R.drawable.icono_check_28x28);
				AlertDialog confirmedDialog;
				confirmedDialog = dialogBuilder.create();
				confirmedDialog.show();
			} else {
				boolean isPending = false;
				int errorCode;
				// Here "codigoRta" must be present and numeric; a missing key or text such as "E1"
				// throws before any dialog appears.
				errorCode = Integer.valueOf(saleResult.get("codigoRta").toString()).intValue();
				// The listed codes mean the sale was voided; any other code leaves it pending.
				switch (errorCode) {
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
					break;
				case 401:
					isPending = true;
					break;
				case 403:
					isPending = true;
					break;
				default:
					isPending = true;
					break;
				}
				String suffixMessage = "";
				String statusTitle;
				if (isPending) {
					statusTitle = "Operaci\u00f3n Pendiente";
					suffixMessage = "\n\nConsulte el estado de la operaci\u00f3n.";
					dialogBuilder.setIcon(R.drawable.icono_warning_28x28);
				} else {
					statusTitle = "Operaci\u00f3n Anulada";
					dialogBuilder.setIcon(R.drawable.icono_error_28x28);
				}
				String errorMessage;
				errorMessage = saleResult.get("mensaje").toString() +
						"\n\nFecha: " + dateFormat.format(currentDateCalendar.getTime()) +
						"\nHora: " + timeFormat.format(currentDateCalendar.getTime()) +
						"\nOperaci\u00f3n de Recarga de Saldo" +
						"\nEmpresa: " + fragment.prod +
						"\nDatos: " + phoneOutput +
						"\nImporte: $" + formattedAmount + suffixMessage;
				dialogBuilder.setMessage(errorMessage).setTitle(statusTitle);
				dialogBuilder.setNegativeButton(R.string.volver, new ResultCancelListener(this));
				// A later setPositiveButton replaces this one, so voided sales (for example code
				// 305) keep Print and pending ones (for example 401) get Consult.
				dialogBuilder.setPositiveButton(R.string.imprimir, new RechargeVoidedPrintListener(this));
				if (isPending) {
					dialogBuilder.setPositiveButton(R.string.consultar, new PendingQueryListener(this));
				}
				AlertDialog pendingDialog;
				pendingDialog = dialogBuilder.create();
				pendingDialog.show();
			}
		} else {
			// A null reply is reported as a communication error, and the user is told to check the
			// sale's status.
			if (fragment.getActivity() != null) {
				dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
			} else {
				dialogBuilder = new AlertDialog.Builder(fragment.context);
			}
			dialogBuilder.setMessage("Se ha producido un error de comunicaci\u00f3n. Consulte el estado de la venta.").setTitle("Error");
			dialogBuilder.setNegativeButton(R.string.cerrar, new SubmitErrorCloseListener(this));
			dialogBuilder.setPositiveButton(R.string.consultar, new SubmitErrorQueryListener(this));
			AlertDialog errorDialog;
			errorDialog = dialogBuilder.create();
			errorDialog.show();
		}
		super.onPostExecute(resultObject);
	}
}
