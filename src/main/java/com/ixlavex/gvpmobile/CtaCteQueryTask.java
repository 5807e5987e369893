package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * AsyncTask que ejecutará la llamada al WebService de Consulta CuentaCorriente. 
 * @see AsyncTask
 */
final class CtaCteQueryTask extends AsyncTask<Object, Void, Object> {

	/**
	 * {@link ConsultaCtaCteFragment} que contiene los datos de la consulta
	 */
	final ConsultaCtaCteFragment fragment;
	
    /**
     * Constructor
     * @param fragment {@link ConsultaCtaCteFragment} que contiene los datos de la consulta 
     */
	CtaCteQueryTask(ConsultaCtaCteFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Realiza el llamado al WebService de consulta cuentacorriente. La respuesta se almacena en 
	 * el fragmento. 
	 * @see AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		WebServiceClient webClient = new WebServiceClient();
		
		SharedPreferences authPreferences = this.fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String usuario = authPreferences.getString("Auth_Usuario", "");
		Integer cuenta = authPreferences.getInt("Auth_Cuenta", 0);
		Integer cliente = authPreferences.getInt("Auth_Cliente", 0);
		String clave = authPreferences.getString("Auth_Clave", "");
		// The "Pesos" entry queries product 0, and any other entry uses the fragment's product
		// code.
		Integer prod = 0;
		if(fragment.spinnerProducto.getSelectedItem().equals("Pesos"))
			prod = 0;
		else
			prod = fragment.getCodigoProducto();
		Integer contraparte = 0;
		//para el rol DIST se toma como contraparte la cuenta seleccionada
		if(authPreferences.getString("Auth_Rol", "") != null && authPreferences.getString("Auth_Rol", "").equals("DIST")){	
			String[] arr = fragment.spinnerCuenta.getSelectedItem().toString().split("-");
        	if(arr[0] != null && !arr[0].equals("Propia")) {
        		contraparte = Integer.valueOf(arr[0]);
        	}
		}
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");   	   
		// The month is padded, parsed and reduced by 1 for Calendar, so month "3" and day "7"
		// format as "-03-07". Calendar is lenient, so day 31 in a 30-day month rolls into the next
		// month.
		calendar.set(Integer.valueOf(fragment.datePicker.yearDisplay.getText().toString()), Integer.valueOf( ConsultaCtaCteFragment.padDosDigitos(fragment.datePicker.monthDisplay.getText().toString())) - 1, Integer.valueOf(fragment.datePicker.dayDisplay.getText().toString()));
		
		//Guardado de los parámetros de la consulta
		SharedPreferences.Editor prevEditor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		prevEditor.putString("Consulta_CtaCte_Contraparte", contraparte.toString()); 
        prevEditor.putString("Consulta_CtaCte_Producto", prod.toString());
        prevEditor.putString("Consulta_CtaCte_Fecha", formatoFecha.format(calendar.getTime()));
        prevEditor.commit();
		
		// A null result marks a communication error for onPostExecute.
		fragment.pendiente = webClient.consultaCuentaCorriente(usuario, clave, cuenta, cliente, formatoFecha.format(calendar.getTime()), prod, false, contraparte);
		
		// onPostExecute decides by pendiente, not by this return value.
		return 1;
	}
	
	/**
	 * Finaliza la consulta. En caso de producirse un error de comunicación, se lo notifica
	 * mediante un diálogo; si no, se muestran los datos obtenidos. 
	 * @see AsyncTask#onPostExecute(Object)
	 */
	@Override
    protected final void onPostExecute(Object result) {
		// The dialog opened by the search listener is dismissed before either outcome is handled.
		fragment.progreso.dismiss();
		if(fragment.pendiente != null){
			//Muestro los datos
			ConsultaCtaCteFragment.guardarResultado(fragment, fragment.pendiente);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setMessage("Se ha producido un error de comunicación.")
			.setTitle("Error");

			builder.setNegativeButton(R.string.ok, new CommunicationErrorDialogListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
        super.onPostExecute(result);
    }
}
