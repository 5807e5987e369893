/*
 * Runs the detailed sales query for one day. On the worker thread it reads the credentials and the
 * fragment's status, product and date controls, saves those filters to the preferences, calls
 * consultaVentas and leaves the reply in fragment.pendiente. On the UI thread it closes
 * fragment.progressDialog, which the search listener opened, and then passes the reply to
 * procesarResultado or shows an error alert. getActivity() is used with no fallback, so the
 * fragment must stay attached while the task runs.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date query that calls consultaVentas; started when resumenCheck is unchecked.
 */
final class ConsultaVentasDetailTask extends AsyncTask{
	final ConsultaVentasFragment fragment;
	
	/**
	 * Private; callers use the two-argument constructor, whose byte is ignored.
	 */
	private ConsultaVentasDetailTask(final ConsultaVentasFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	ConsultaVentasDetailTask(final ConsultaVentasFragment fragment, final byte ignored) {
		this(fragment);
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
	    // Missing credentials read as "" and 0 and are sent as they are.
	    SharedPreferences prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	    final String Auth_Usuario = prefs.getString("Auth_Usuario", "");
	    final Integer Auth_Cuenta = prefs.getInt("Auth_Cuenta", 0);
	    final Integer Auth_Cliente = prefs.getInt("Auth_Cliente", 0);
	    final String Auth_Clave = prefs.getString("Auth_Clave", "");
	    String Consulta_Ventas_Estado = null;
	    Integer Consulta_Ventas_Producto = 0;
	    Calendar fecha = Calendar.getInstance();
	    // The one formatter produces both the stored date and the date that is sent, so the two
	    // always match.
	    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
	    
	    // "Todas" means no status filter and is sent as null; any other item sends only its first
	    // character.
	    Consulta_Ventas_Estado = fragment.estadoSpinner.getSelectedItem().equals("Todas") ? null : fragment.estadoSpinner.getSelectedItem().toString().substring(0, 1);
	    Consulta_Ventas_Producto = fragment.productoSpinner.getSelectedItem().equals("Todos") ? 0 : fragment.getProductoCodigo();
	    
	    // Calendar months count from 0, so the month text minus one is passed. Calendar is
	    // lenient, so day 31 with month 4 rolls over to 1 May. Empty text would throw, which the
	    // search listener blocks for this mode.
	    fecha.set(Integer.valueOf(fragment.datePicker.yearDisplay.getText().toString()), 
				Integer.valueOf(ConsultaVentasFragment.padTwoDigits(fragment.datePicker.monthDisplay.getText().toString())) - 1, 
				Integer.valueOf(fragment.datePicker.dayDisplay.getText().toString()));
	    // The filters are saved before the service call, so they are kept even when the call
	    // fails.
	    SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
	    // Passing null to putString removes the key, so "Todas" leaves no stored status.
	    editor.putString("Consulta_Ventas_Estado", Consulta_Ventas_Estado);
	    // Stored as text, so the product code 0 is saved as "0".
	    editor.putString("Consulta_Ventas_Producto", Consulta_Ventas_Producto.toString());
	    // Only yyyy-MM-dd is kept, which drops the current time of day set by getInstance.
	    editor.putString("Consulta_Ventas_Fecha", format1.format(fecha.getTime()));
	    // commit blocks until the data is written; here that happens on the worker thread, not the
	    // UI thread.
	    editor.commit();
	    // The result is handed back through the fragment, not through the task's return value.
	    fragment.pendiente = WebServiceClient.consultaVentas(Auth_Usuario, Auth_Clave, Auth_Cliente, Auth_Cuenta, format1.format(fecha.getTime()), 
				Consulta_Ventas_Estado,
				Consulta_Ventas_Producto);
	    // The constant 1 reaches onPostExecute but is not read there.
	    return 1;
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		// Dismissed first, so the spinner never stays behind the result or the error alert.
		fragment.progressDialog.dismiss();
		// A null result means the request failed and shows the error dialog instead of the list.
		if(fragment.pendiente != null)
			fragment.procesarResultado(fragment.pendiente);
	    else 
	    {
	        // Needs the fragment's activity; no context fallback is used here.
	        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
	        builder.setMessage("Se ha producido un error de comunicación.")
	        	.setTitle("Error");
	        builder.setNegativeButton(R.string.ok, new ConsultaVentasDetailErrorListener(this));
	        AlertDialog dialog = builder.create();
	        dialog.show();
	    }
		
		super.onPostExecute(result);
	}
}
