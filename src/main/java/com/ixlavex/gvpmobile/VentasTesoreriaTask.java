/*
 * Runs the treasury sales query for the filter screen. doInBackground reads the credentials and
 * turns the estado spinner, the date fields and, for DIST users, the cuenta spinner into query
 * arguments. It saves these under the Consulta_Ventas_Tesoreria keys and stores the service result
 * in owner.pending. onPostExecute shows the results through showConsultaResults, or an error
 * dialog when the result is null.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class VentasTesoreriaTask extends AsyncTask {
	final VentasFilterFragment owner;
	
	private VentasTesoreriaTask(VentasFilterFragment fragment)
	{
		owner = fragment;
	}
	
	VentasTesoreriaTask(VentasFilterFragment fragment, byte marker)
	{
		this(fragment);
	}
	
	@Override
	protected final Object doInBackground(Object params[])
	{
		
		WebServiceClient webService = new WebServiceClient();
		// The fragment may be detached by now, so its context stands in for getActivity().
		SharedPreferences prefs = (owner.getActivity() != null ? owner.getActivity() : owner.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		
		String usuario = prefs.getString("Auth_Usuario", "");
		Integer cuentaUsuario = prefs.getInt("Auth_Cuenta", 0);
		Integer cliente = prefs.getInt("Auth_Cliente", 0);
		String clave = prefs.getString("Auth_Clave", "");
		
		String estado;
		// Todas sends null, meaning no estado filter.
		if (owner.estadoSpinner.getSelectedItem().equals("Todas"))
		{
			estado = null;
		} else
		{
			// Only the first letter of the estado label is sent, so a label starting with P sends
			// P.
			estado = owner.estadoSpinner.getSelectedItem().toString().substring(0,1);
		}
		
		Calendar fecha = Calendar.getInstance();;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Integer year = Integer.valueOf(Integer.parseInt(owner.datePicker.yearDisplay.getText().toString()));
		Integer month = Integer.valueOf(Integer.parseInt(VentasFilterFragment.padTwoDigits(owner.datePicker.monthDisplay.getText().toString())));
		Integer day = Integer.valueOf(Integer.parseInt(owner.datePicker.dayDisplay.getText().toString()));
		// Calendar months count from 0, so a displayed month of 3 becomes index 2, which is March.
		fecha.set(year.intValue(),  month.intValue() - 1, day.intValue());
		
		String cuenta;
		if (prefs.getString("Auth_Rol", "") != null &&
				prefs.getString("Auth_Rol", "").equals("DIST") &&
				!owner.cuentaSpinner.getSelectedItem().toString().toUpperCase().equals("TODOS"))
		{
			cuenta = owner.cuentaSpinner.getSelectedItem().toString();
		} else
		{
			cuenta = null;
		}
		
		// The filters are saved before the request, so they are stored even if the call fails;
		// putString with null removes that key.
		android.content.SharedPreferences.Editor editor = (owner.getActivity() != null ? owner.getActivity() : owner.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		editor.putString("Consulta_Ventas_Tesoreria_Estado", estado);
		editor.putString("Consulta_Ventas_Tesoreria_Cuenta", cuenta);
		editor.putString("Consulta_Ventas_Tesoreria_Fecha", sdf.format(fecha.getTime()));
		editor.commit();

		// The date is sent as yyyy-MM-dd, with month and day padded to two digits by the format.
		owner.pending = webService.consultaFactura(usuario, clave, cuentaUsuario, cliente, 
				sdf.format(fecha.getTime()),
				estado, //estado
				"V", cuenta);						//cuenta
		// The return value is unused; onPostExecute reads owner.pending.
		return Integer.valueOf(1);
	}
	
	@Override
	protected final void onPostExecute(Object obj)
	{
		owner.progressDialog.dismiss();
		if (owner.pending != null)
		{
			VentasFilterFragment.showConsultaResults(owner, owner.pending);
		} else
		{
			// Uses the stored context when the fragment is no longer attached to an activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity() != null ? owner.getActivity() : owner.context);
			builder.setMessage("Se ha producido un error de comunicaci\363n.").setTitle("Error");
			builder.setNegativeButton(R.string.ok, new TesoreriaErrorDismissListener(this));
			builder.create().show();
		}
		super.onPostExecute(obj);
	}
	
}
