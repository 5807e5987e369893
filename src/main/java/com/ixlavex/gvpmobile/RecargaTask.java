/*
 * Sends one recarga sale to the web service off the main thread and reports the outcome in a
 * dialog. doInBackground stores the raw response in the fragment's resultadoVenta. onPostExecute,
 * on the UI thread, dismisses the progress dialog and sorts the result into four cases: a null
 * response (communication error), codigoRta 0 (confirmed, with the saved form entries cleared),
 * one of fifteen listed codes (cancelled), or any other code (pending). Each result dialog's
 * buttons are listeners that reach the fragment through this task's owner field.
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

final class RecargaTask extends AsyncTask {
	final VenderCodigoFragment owner;
	
	private RecargaTask(VenderCodigoFragment fragment)
	{
		owner = fragment;
	}
	
	/**
	 * The byte parameter is ignored; this constructor only delegates to the private one.
	 */
	RecargaTask(VenderCodigoFragment fragment, byte marker)
	{
		this(fragment);
	}
	
	@Override
	protected final Object doInBackground(Object params[])
	{
		// Each task draws a fresh id, because nextInt(Integer.MAX_VALUE) returns a value from 0 to
		// 2147483646.
		Random random = new Random();
		// The call below parses the monto with parseInt; the text already passed
		// RecargaConfirmListener's digits-only check, so 0050 is sent as 50.
		Integer identificadorUnico = Integer.valueOf(random.nextInt(Integer.MAX_VALUE));
		//procedemos a la recarga
		owner.resultadoVenta = WebServiceClient.ventaCodigo(owner.usuario, owner.clave, owner.cliente,
				owner.cuenta, owner.productoId, owner.codigoView.getText().toString(), Integer.valueOf(Integer.parseInt(owner.montoView.getText().toString())), identificadorUnico);
		// The return value carries nothing; onPostExecute reads the result from
		// owner.resultadoVenta instead.
		return Integer.valueOf(1);
	}
	
	@Override
	protected final void onPostExecute(Object obj)
	{
		// Starts as pending; only the cancelled codes in the switch below clear it.
		boolean pending = true;
		// Dismissed first so the progress dialog never stays over the result dialog.
		owner.progressDialog.dismiss();
		
		Map resultado =  null;
		// The cast comes before the null check; casting a null reference gives null without an
		// error.
		resultado = (Map) owner.resultadoVenta;
		if (owner.resultadoVenta != null)
		{
			AlertDialog.Builder builder;
			if (owner.getActivity() != null)
			{
				builder = new AlertDialog.Builder(owner.getActivity());
			} else
			{
				builder = new AlertDialog.Builder(owner.context);
			}

			// Fecha and Hora come from the device clock at the moment the response is handled, not
			// from the service.
			Calendar rightNow = Calendar.getInstance();
			SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
			// Locale.GERMAN formatting means a monto of 1500 shows as 1.500,00.
			String sImporte = String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(owner.montoView.getText().toString()));
			
			// Only the exact text 0 means confirmed; every other codigoRta is parsed as an int in
			// the switch below.
			if (resultado.get("codigoRta").toString().equals("0"))
			{
				//borramos los inputs
				owner.authPrefs = (owner.getActivity() != null ? owner.getActivity() : owner.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
				// The same eight keys as in ClearCodigoListener are removed, so a confirmed sale
				// leaves no saved form input.
				SharedPreferences.Editor e = owner.authPrefs.edit();
				e.remove("CnfCh_RecMonto");
				e.remove("CnfCh_RecArea");
				e.remove("CnfCh_RecNumero");
				e.remove("CnfCh_DocMonto");
				e.remove("CnfCh_DocTipoDoc");
				e.remove("CnfCh_DocNumDoc");
				e.remove("CnfCh_CodMonto");
				e.remove("CnfCh_CodCodigo");
				e.commit();					
				//mostramos mensaje de operacion exitosa
				builder.setMessage((new StringBuilder(String.valueOf(resultado.get("mensaje").toString()))).append("\n\nFecha: ").
						append(date.format(rightNow.getTime())).append("\nHora: ").append(time.format(rightNow.getTime())).
						append("\nOperaci\363n de Recarga de Saldo\nEmpresa: ").append(owner.productoSeleccionado).
						append("\nDatos: ").append(owner.codigoView.getText().toString()).append("\nImporte: $").append(sImporte).
						append("\nNro Confirmación: ").append(resultado.get("nroTransaccionProveedor")).toString()).setTitle("Operaci\363n Confirmada");
				// Volver runs the saldo query and goes back to the product list; Imprimir goes to
				// showPrintError.
				builder.setNegativeButton(R.string.volver, new RecargaDoneCloseListener(this));
				builder.setPositiveButton(R.string.imprimir, new RecargaPrintListener(this));
				builder.setIcon(R.drawable.icono_check_28x28);
				builder.create().show();
			} else
			{
				// Codes 101, 301 to 313 and 402 mark the sale cancelled; any other code, for
				// example 200, falls to default and stays pending.
				switch (Integer.valueOf(resultado.get("codigoRta").toString()))
				{
				//codigos de operacion anulada; el resto queda pendiente
				case 101:
					pending=false;
					break;
				case 301:
					pending=false;
					break;
				case 302:
					pending=false;
					break;
				case 303:
					pending=false;
					break;
				case 304:
					pending=false;
					break;
				case 305:
					pending=false;
					break;
				case 306:
					pending=false;
					break;
				case 307:
					pending=false;
					break;
				case 308:
					pending=false;
					break;
				case 309:
					pending=false;
					break;
				case 310:
					pending=false;
					break;
				case 311:
					pending=false;
					break;
				case 312:
					pending=false;
					break;
				case 313:
					pending=false;
					break;
				case 402:
					pending=false;
					break;	
				default:
					break;
				}
				String title;
				// Stays empty for cancelled sales, so only pending ones get the hint to consult
				// the sale.
				String sSufijo="";
				if (pending)
				{
					title = "Operaci\363n Pendiente";
					sSufijo = "\n\nConsulte el estado de la operación.";
					builder.setIcon(R.drawable.icono_warning_28x28);
				} else
				{
					title = "Operaci\363n Anulada";
					builder.setIcon(R.drawable.icono_error_28x28);
				}
				builder.setMessage((new StringBuilder(String.valueOf(resultado.get("mensaje").toString()))).append("\n\nFecha: ").
						append(date.format(rightNow.getTime())).append("\nHora: ").append(time.format(rightNow.getTime())).
						append("\nOperaci\363n de Recarga de Saldo\nEmpresa: ").append(owner.productoSeleccionado).
						append("\nDatos: ").append(owner.codigoView.getText().toString()).append("\nImporte: $").
						append(sImporte).append(sSufijo).toString()).setTitle(title);
				builder.setNegativeButton(R.string.volver, new RecargaCloseListener(this));
				// For pending sales the next statement replaces this positive button with
				// consultar, since a builder holds only one positive button.
				builder.setPositiveButton(R.string.imprimir, new RecargaPendingPrintListener(this));
				//consulta en caso de venta pendiente
				if (pending)
					builder.setPositiveButton(R.string.consultar, new RecargaConsultListener(this));					
				// The cancelled dialog keeps Imprimir, while the pending one shows consultar in
				// its place.
				builder.create().show();
			}
		} else
		{ //error en la comunicacion hay que avisar que consulte el estado de la venta
			AlertDialog.Builder builder;
			if (owner.getActivity() != null)
			{
				builder = new AlertDialog.Builder(owner.getActivity());
			} else
			{
				builder = new AlertDialog.Builder(owner.context);
			}
			// A null response cannot tell whether the sale went through, so the user is told to
			// check it, and consultar calls goToConsultaVentas.
			builder.setMessage("Se ha producido un error de comunicación. Consulte el estado de la venta.").setTitle("Error");
			builder.setNegativeButton(R.string.cerrar, new RecargaErrorCloseListener(this));
			builder.setPositiveButton(R.string.consultar, new RecargaErrorConsultListener(this));
			builder.create().show();
		}
		// Runs on every path, after whichever dialog was shown.
		super.onPostExecute(obj);
	}
}
