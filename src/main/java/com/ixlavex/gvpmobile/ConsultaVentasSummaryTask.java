/*
 * Runs the summary sales query for one day and differs from the detail query only in the service
 * method it calls. The worker thread reads the credentials and the fragment's status, product and
 * date controls, stores the chosen filters in the preferences, then calls consultaVentasResumen
 * and leaves the reply in fragment.pendiente. On the UI thread it closes the progress dialog
 * opened by the search listener, then hands the reply to procesarResultado or shows a
 * communication error.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date query that calls consultaVentasResumen; started when resumenCheck is checked.
 */
final class ConsultaVentasSummaryTask  extends AsyncTask{
	final ConsultaVentasFragment fragment;
	
	/**
	 * Private; ConsultaVentasSearchClickListener uses the two-argument form, whose byte is
	 * ignored.
	 */
	private ConsultaVentasSummaryTask(final ConsultaVentasFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	ConsultaVentasSummaryTask(final ConsultaVentasFragment fragment, final byte ignored) {
		this(fragment);
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
	    // getActivity() is used with no fallback, so the fragment must stay attached while this
	    // runs; missing credentials read as "" and 0.
	    final SharedPreferences prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	    final String Auth_Usuario = prefs.getString("Auth_Usuario", "");
	    final Integer Auth_Cuenta = prefs.getInt("Auth_Cuenta", 0);
	    final Integer Auth_Cliente = prefs.getInt("Auth_Cliente", 0);
	    final String Auth_Clave = prefs.getString("Auth_Clave", "");
	    String Consulta_Ventas_Estado = null;
	    Integer Consulta_Ventas_Producto = 0;
	    final Calendar fecha = Calendar.getInstance();
	    // The pattern pads month and day to two digits, so day 5 of month text 4 formats as
	    // "-04-05" after the year.
	    final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
	    // "Todas" clears the status filter to null; any other entry is cut to its first character.
	    Consulta_Ventas_Estado = fragment.estadoSpinner.getSelectedItem().equals("Todas") ? null : fragment.estadoSpinner.getSelectedItem().toString().substring(0, 1);
		Consulta_Ventas_Producto = fragment.productoSpinner.getSelectedItem().equals("Todos") ? 0 : fragment.getProductoCodigo();
		// The month is reduced by one for Calendar's zero-based months; with lenient Calendar, an
		// out-of-range day spills into the next month.
		fecha.set(Integer.valueOf(fragment.datePicker.yearDisplay.getText().toString()), 
				Integer.valueOf(ConsultaVentasFragment.padTwoDigits(fragment.datePicker.monthDisplay.getText().toString())) - 1, 
				Integer.valueOf(fragment.datePicker.dayDisplay.getText().toString()));
	    // Saved before the request, so the stored filters reflect this
	    // attempt whether or not it succeeds.
	    final SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
	    // Putting a null status removes any stored Consulta_Ventas_Estado, so "Todas" leaves no
	    // key behind.
	    editor.putString("Consulta_Ventas_Estado", Consulta_Ventas_Estado);
	    editor.putString("Consulta_Ventas_Producto", Consulta_Ventas_Producto.toString());
	    editor.putString("Consulta_Ventas_Fecha", format1.format(fecha.getTime()));
	    // commit blocks until the data is written; this happens on the worker thread.
	    editor.commit();
	    // The date sent is the same yyyy-MM-dd text that was stored above.
	    fragment.pendiente = WebServiceClient.consultaVentasResumen(Auth_Usuario, Auth_Clave, Auth_Cliente, Auth_Cuenta, format1.format(fecha.getTime()), 
				Consulta_Ventas_Estado,
				Consulta_Ventas_Producto);
	    // The return value is not read; the reply travels through fragment.pendiente.
	    return 1;
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		// Closed before any result or alert is shown.
		fragment.progressDialog.dismiss();
		// A null pendiente is shown as a communication error; anything else goes to the fragment
		// for display.
		if(fragment.pendiente != null)
			fragment.procesarResultado(fragment.pendiente);
	    else 
	    {
	        // Needs the fragment's activity; no context fallback is used here.
	        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
	        builder.setMessage("Se ha producido un error de comunicación.")
	        	.setTitle("Error");
	        builder.setNegativeButton(R.string.ok, new ConsultaVentasSummaryErrorListener(this));
	        AlertDialog dialog = builder.create();
	        dialog.show();
	    }
		
		super.onPostExecute(result);
	}
}
