/*
 * Runs the claims query off the main thread for a ConsultaReclamosFragment and stores the results
 * for ReclamosListFragment. doInBackground reads the login values from preferences and the status
 * and date from the fragment's widgets, calls WebServiceClient.consultaReclamo and leaves the
 * answer in owner.consultaReclamos. onPostExecute runs on the main thread and dismisses the
 * progress dialog. If there is an answer, it serializes the records into Consulta_Reclamos and
 * swaps the list fragment into containerV; if the answer is null, it shows an error dialog.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

final class ReclamosTask extends AsyncTask {
	
	final ConsultaReclamosFragment owner;

	private ReclamosTask(ConsultaReclamosFragment ownerRef) {
        owner = ownerRef;
    }

	ReclamosTask(ConsultaReclamosFragment ownerRef, byte ignored) {
		this(ownerRef);
	}

	@Override
	protected final Object doInBackground(Object... arg) {
		WebServiceClient client;
		client = new WebServiceClient();
		
		// A rotation may have replaced the fragment by now, and then its context stands in.
		SharedPreferences prefs = (owner.getActivity() != null ? owner.getActivity() : owner.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String usuario = prefs.getString("Auth_Usuario", "");
		Integer cuenta = prefs.getInt("Auth_Cuenta", 0);
		Integer cliente = prefs.getInt("Auth_Cliente", 0);
		String clave = prefs.getString("Auth_Clave", "");
		String estado;
		// Todas sends a null status; any other entry sends only its first character, so an entry
		// reading "Xyz" sends "X".
		if(owner.estadoSpinner.getSelectedItem().equals("Todas")) {
			estado = null;
		} else {
			estado = owner.estadoSpinner.getSelectedItem().toString().substring(0, 1);
		}
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Same conversion as onConfigurationChanged: the 1-based month field becomes a 0-based
		// Calendar month, and the date goes out as yyyy-MM-dd. The submit listener has already
		// checked that no field is empty.
		int year = Integer.valueOf(owner.datePicker.yearDisplay.getText().toString());
		int month = Integer.valueOf(ConsultaReclamosFragment.padMonth(owner.datePicker.monthDisplay.getText().toString())).intValue() - 1;
		int day = Integer.valueOf(owner.datePicker.dayDisplay.getText().toString());
		cal.set(year, month, day);
		
		// The answer reaches onPostExecute through the owner field, not through the return value,
		// which is a constant.
		owner.consultaReclamos = client.consultaReclamo(usuario, clave, cliente, cuenta, sdf.format(cal.getTime()), estado, "R");
		return 1;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.progressDialog.dismiss();
		if (owner.consultaReclamos != null) {
			// Define a shared preference
			SharedPreferences consumPrefs = (owner.getActivity() != null ? owner.getActivity() : owner.context).getSharedPreferences("AUTHENTICATION_FILE_NAME",
					Context.MODE_APPEND);
			SharedPreferences.Editor editor = consumPrefs
					.edit();
			
			String reclamos = "";
			Map movimiento;
			// Each record is flattened into fields joined by "¡" and ending with ";;".
			// ReclamosListFragment reads the fields by position 0 to 9, so this order is the
			// contract. Null fecha, parte, contraparte, descripcionEstado, observaciones and
			// respuesta (a claim not answered yet) become "-". The other fields are dereferenced
			// directly, so a null there throws NullPointerException.
			for(Object r: (ArrayList) owner.consultaReclamos) {
				movimiento = (Map) r;
				// Records that carry a codigoRta value are skipped and do not appear in the list.
				if(movimiento.get("codigoRta") == null) {
					reclamos+= 
					movimiento.get("numeroOperacion").toString() + "¡" +
					(movimiento.get("fecha") != null ? movimiento.get("fecha").toString() : "-") + "¡" +
					(movimiento.get("parte") != null ? movimiento.get("parte").toString() : "-") + "¡" +
					(movimiento.get("contraparte") != null ? movimiento.get("contraparte").toString() : "-") + "¡" +
					movimiento.get("estado").toString() + "¡" +
					(movimiento.get("descripcionEstado") != null ? movimiento.get("descripcionEstado").toString() : "-") + "¡" +
					movimiento.get("usuario").toString() + "¡" +
					movimiento.get("transaccionId").toString() + "¡" +
					(movimiento.get("observaciones") != null ? movimiento.get("observaciones").toString() : "-") + "¡" +
					(movimiento.get("respuesta") != null ? movimiento.get("respuesta").toString() : "-") + ";;"
					;
				}
			}
			// guardar el listado de reclamos
			editor.putString("Consulta_Reclamos", reclamos);
			editor.commit();
			
			// Cambiar el fragment del layout
			final ReclamosListFragment listFragment = new ReclamosListFragment();
			(owner.getFragmentManager() != null ? owner.getFragmentManager() : ((Activity) owner.context).getFragmentManager()).beginTransaction().replace(R.id.containerV, listFragment).commit();
			
			
		} else {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.getActivity() != null ? owner.getActivity() : owner.context);
			dialogBuilder.setMessage("Se ha producido un error de comunicación.").setTitle("Error");
			dialogBuilder.setNegativeButton(R.string.ok, new ReclamosErrorListener(this));
			AlertDialog errorDialog = dialogBuilder.create();
			errorDialog.show();
		}
		
		super.onPostExecute(result);
	}
}
