/*
 * Shows the claims query form, a status spinner plus year, month and day fields, and keeps its
 * values across configuration changes through the AUTHENTICATION_FILE_NAME preferences.
 * onConfigurationChanged writes the date as yyyy-MM-dd and the spinner text under
 * CnfCh_Reclamo_Fecha and CnfCh_Reclamo_Estado, and onCreateView puts them back into the widgets.
 * The accept button goes to ConsultaReclamosSubmitListener, which starts ReclamosTask; that task
 * reads datePicker and estadoSpinner and writes consultaReclamos and progressDialog on this
 * instance, so those fields are shared state. The cancel button goes to SistemaNavigationListener.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ConsultaReclamosFragment extends Fragment {
	
	Spinner estadoSpinner;
	DatePicker datePicker;
	String[] meses;
	Button aceptarButton;
	Button cancelarButton;
	/**
	 * Set by ReclamosTask.doInBackground and read in its onPostExecute, which casts it to an
	 * ArrayList of Maps; null there leads to the communication error dialog.
	 */
	Object consultaReclamos;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	View rootView;
	SharedPreferences preferencias;
	// Set in onCreateView. A rotation replaces this fragment while ReclamosTask may still run on
	// it, and then getActivity() is null.
	Context context;
	
	public ConsultaReclamosFragment() {
		this.meses = new String[] { "Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov", "Dic" };
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// save configuration information in shared preferences
		this.preferencias = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = this.preferencias.edit();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A date with an empty field is saved as today's.
		if (this.datePicker.yearDisplay.getText().length() > 0 && this.datePicker.monthDisplay.getText().length() > 0 && this.datePicker.dayDisplay.getText().length() > 0) {
			int year = Integer.valueOf(this.datePicker.yearDisplay.getText().toString());
			// The month field holds a 1-based month and Calendar expects 0-based, so "3" becomes
			// "03", then 3, then 2 (March). Any other non-numeric field throws NumberFormatException.
			int month = Integer.valueOf(ConsultaReclamosFragment.padMonth(this.datePicker.monthDisplay.getText().toString())).intValue() - 1;
			int day = Integer.valueOf(this.datePicker.dayDisplay.getText().toString());
			cal.set(year, month, day);
		}
		editor.putString("CnfCh_Reclamo_Fecha", sdf.format(cal.getTime()));
		editor.putString("CnfCh_Reclamo_Estado", this.estadoSpinner.getSelectedItem().toString());
		editor.commit();
	}
	
	/**
	 * Left-pads a month below 10 with one zero, so "3" gives "03" and "12" stays "12"; text that
	 * does not parse as an int throws NumberFormatException.
	 */
	static String padMonth(String month) {
		String target = month;
	    if (Integer.valueOf(month).intValue() < 10) {
	        target = "0" + month;
	    } 
	    return target;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.consulta_reclamos_fragment, container, false);
		this.context = this.getActivity();
		
		this.estadoSpinner = (Spinner) this.rootView.findViewById(R.id.cmbEstado);
		this.aceptarButton = (Button) this.rootView.findViewById(R.id.btnAceptar);
		this.cancelarButton = (Button) this.rootView.findViewById(R.id.btnCancelar);
		
		this.datePicker = (DatePicker) this.rootView.findViewById(R.id.datePicker1);
		// prefs and preferencias both open the AUTHENTICATION_FILE_NAME file, so reading the date
		// through either gives the same value.
		this.prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_PRIVATE);
		this.preferencias = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_PRIVATE);
		
		String savedFecha = this.preferencias.getString("CnfCh_Reclamo_Fecha", "");
		if ((savedFecha != null) && (savedFecha.length() > 0))
		{
			String fecha = this.prefs.getString("CnfCh_Reclamo_Fecha", "");
			// The saved value is the yyyy-MM-dd text from onConfigurationChanged, so the split
			// gives year, month and day in that order, with the month zero-padded, such as "03".
			String[] arr = fecha.split("-");
			this.datePicker.yearDisplay.setText(arr[0]);
			this.datePicker.monthDisplay.setText(arr[1]);
			this.datePicker.dayDisplay.setText(arr[2]);
		}
		
		String savedEstado = this.preferencias.getString("CnfCh_Reclamo_Estado", "");
		if ((savedEstado != null) && (savedEstado.length() > 0))
		{
			// The spinner goes back to the entry whose text was saved.
			this.estadoSpinner.setSelection(((ArrayAdapter) this.estadoSpinner.getAdapter()).getPosition(savedEstado));
		}
		
		this.aceptarButton.setOnClickListener(new ConsultaReclamosSubmitListener(this));
		 
		this.cancelarButton.setOnClickListener(new SistemaNavigationListener(this));
		
		// Writes 5 under CnfCh_IndexSelectedSis each time the view is created;
		// ReclamosListFragment writes 9 under the same key.
		this.preferencias = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = this.preferencias.edit();
		editor.putInt("CnfCh_IndexSelectedSis", 5);
		editor.commit();
		
		return this.rootView;
	}
}
