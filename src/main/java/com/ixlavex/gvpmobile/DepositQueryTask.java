/*
 * Runs one deposit query. doInBackground reads the credentials from shared preferences and the
 * filters straight from the fragment's widgets. It saves those filters as
 * Consulta_Deposito_Tesoreria_* for the form to restore, then stores the web service reply in
 * fragment.result. onPostExecute closes the progress dialog that SearchClickListener opened. It
 * then either flattens the reply into one string under Consulta_Depositos and swaps in
 * DepositsFragment, or shows an error dialog when the reply is null.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

final class DepositQueryTask extends AsyncTask<Object, Void, Object> {

	DepositQueryTask(DepositQueryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		WebServiceClient cliente = new WebServiceClient();
		
		SharedPreferences prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String usuario = prefs.getString("Auth_Usuario", "");
		Integer cuenta = prefs.getInt("Auth_Cuenta", 0);
		Integer cliente_id = prefs.getInt("Auth_Cliente", 0);
		String password = prefs.getString("Auth_Clave", "");
	       
		String estado = null;
		
		// Filters are derived as in onConfigurationChanged: the state is the label's first letter,
		// or null for "Todas".
		if(!fragment.cmbEstado.getSelectedItem().equals("Todas"))
			estado = fragment.cmbEstado.getSelectedItem().toString().substring(0, 1);
		
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		// SearchClickListener starts this task only when all three fields are non-empty. Calendar
		// is lenient by default, so day 31 in a 30-day month rolls into the next month.
		calendar.set(Integer.valueOf(fragment.datePicker1.yearDisplay.getText().toString()),
				     Integer.valueOf(DepositQueryFragment.padTwoDigits(fragment.datePicker1.monthDisplay.getText().toString())) - 1, //Mes se interpreta de 0 a 11, no de 1 a 12
				     Integer.valueOf(fragment.datePicker1.dayDisplay.getText().toString()));
		
		String grupo = null;
		
		if(fragment.rdgGrupo.getCheckedRadioButtonId() == R.id.rdbDepo) {
			grupo = "D";
		} else if(fragment.rdgGrupo.getCheckedRadioButtonId() == R.id.rdbEfvo) {
			grupo = "E";
		}
		
		String contraparte = null;
		
		if(prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")){ //Distribuidor
			if(fragment.spnContraparte.getSelectedItem() != null && !fragment.spnContraparte.getSelectedItem().toString().equals("Todos")) {
				contraparte = fragment.spnContraparte.getSelectedItem().toString().split("-")[0];
			}
		}
		
		SharedPreferences.Editor editor;
		Context context = fragment.getActivity();
		
		editor = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
	     // Null values remove their keys, so a search without a filter clears the one stored
	     // before.
	     editor.putString("Consulta_Deposito_Tesoreria_Estado", estado);
	     editor.putString("Consulta_Deposito_Tesoreria_Cuenta", contraparte);
	     editor.putString("Consulta_Deposito_Tesoreria_Fecha", dateFormat.format(calendar.getTime()));
	     editor.putString("Consulta_Deposito_Tesoreria_TipoDepo", grupo);
	     editor.commit();
	     
		// The same formatted date is sent to the service. onPostExecute tests fragment.result, not
		// the value returned here.
		fragment.result = cliente.consultaDeposito(usuario, password, cuenta, cliente_id, dateFormat.format(calendar.getTime()), estado, contraparte, grupo);
		return 1;
	}
	
	@Override
	protected void onPostExecute(Object result) {
				
		fragment.progressDialog.dismiss();
		
		// A null reply is handled as a communication failure.
		if(fragment.result != null) {
			String listaResultado = "";
			ArrayList<Map<String, Object>> lista = (ArrayList<Map<String, Object>>)fragment.result;
			
			SharedPreferences.Editor editor;
			editor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
			
			for(Map<String, Object> elemento : lista) {
				
				// Entries carrying codigoRta are skipped. Every other entry becomes 16 fields,
				// each followed by "¡" except the last, which is followed by ";;". Optional fields
				// become "-", while numeroOperacion, monto, tipoOperacion, formaLiquidacion, datos
				// and transaccionId must be present.
				if(elemento.get("codigoRta") == null) {
					
					listaResultado += elemento.get("numeroOperacion").toString() + "¡"
							+ (elemento.get("fecha") != null ? elemento.get("fecha").toString() : "-") + "¡"
							+ (elemento.get("parte") != null ? elemento.get("parte").toString() : "-") + "¡"
							+ (elemento.get("contraparte") != null ? elemento.get("contraparte").toString() : "-") + "¡"
							+ elemento.get("monto").toString() + "¡"
							+ (elemento.get("descripcionEstado") != null ? elemento.get("descripcionEstado").toString() : "-") + "¡"
							+ elemento.get("monto").toString() + "¡"
							+ elemento.get("tipoOperacion").toString() + "¡"
							+ elemento.get("formaLiquidacion").toString() + "¡"
							+ elemento.get("datos").toString() + "¡"
							+ elemento.get("transaccionId").toString() + "¡"
							+ (elemento.get("formaPago") != null ? elemento.get("formaPago").toString() : "-") + "¡"
							+ (elemento.get("puedeModificar") != null ? elemento.get("puedeModificar").toString() : "-") + "¡"
							+ (elemento.get("puedeBorrar") != null ? elemento.get("puedeBorrar").toString() : "-") + "¡"
							+ (elemento.get("puedeAnular") != null ? elemento.get("puedeAnular").toString() : "-") + "¡"
							+ (elemento.get("puedeConfirmar") != null ? elemento.get("puedeConfirmar").toString() : "-") + ";;";
				}
			}
			
			// An empty list, or one holding only codigoRta entries, still stores an empty string
			// and opens DepositsFragment.
			editor.putString("Consulta_Depositos", listaResultado);
			editor.commit();
			DepositsFragment depositsFrag = new DepositsFragment();
			FragmentTransaction fragTransaction = fragment.getFragmentManager().beginTransaction();
			fragTransaction.replace(R.id.containerV, depositsFrag).commit();
			
		} else {
	    	AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
    		errorDialogBuilder.setMessage("Se ha producido un error de comunicación.").setTitle("Error");
    		// The OK button only closes the dialog, so the form stays open for another attempt.
    		errorDialogBuilder.setNegativeButton(R.string.ok, new QueryErrorDialogListener(this));
    		AlertDialog errorDialog = errorDialogBuilder.create();
    		errorDialog.show();
		}
		
		super.onPostExecute(result);
	}
	
	private final DepositQueryFragment fragment;
}
