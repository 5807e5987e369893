/*
 * Builds the purchases query form and fills it from the shared preferences file. onCreateView
 * first restores state, account and date from the Consulta_Ventas_Tesoreria_ keys that
 * ConsultaPedidosTask writes, but only while Origen_Consulta_Tesoreria is "c". It then applies the
 * CnfCh_TesConsComp_ keys that onConfigurationChanged writes, which win when set. The buttons
 * start the search, go to TesoreriaFragment or reset the form, and the listeners and
 * ConsultaPedidosTask share this fragment's spinners, date fields, progressDialog, context and
 * result.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

// Formulario para el ingreso de parametros de consulta
public final class ConsultaPedidosFragment extends Fragment {

	// SharedPreferences para almacenar informacion sobre la sesion
	SharedPreferences preferences;

	// Datos de la consulta
	Button acceptButton;
	Button cancelButton;
	Button clearButton;
	Spinner estadoSpinner;
	Spinner cuentaSpinner;
	TableRow cuentaRow;
	DatePicker datePicker;
	String[] months = new String[] { "Ene", "Feb", "Mar", "Abr", "May", "Jun",
			"Jul", "Ago", "Sep", "Oct", "Nov", "Dic" };

	// Vista raiz del fragmento y panel de consulta
	LinearLayout panel;
	View rootView;

	SharedPreferences authPreferences;

	ProgressDialog progressDialog;
	// Set in onCreateView. A rotation replaces this fragment while ConsultaPedidosTask may still
	// run on it, and then getActivity() is null.
	Context context;
	/**
	 * Holds the raw answer of WebServiceClient.consultaFactura, set by ConsultaPedidosTask; its
	 * onPostExecute treats null as a communication error.
	 */
	Object result;

	// Rellena el formulario si es necesario utilizando datos de la aplicacion
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.consulta_pedidos_fragment,
				container, false);
		context = getActivity();

		// Obtiene referencias a los componentes
		estadoSpinner = (Spinner) rootView.findViewById(R.id.cmbEstado);
		acceptButton = (Button) this.rootView.findViewById(R.id.btnAceptar);
		cancelButton = (Button) this.rootView.findViewById(R.id.btnCancelar);
		clearButton = (Button) this.rootView.findViewById(R.id.btnLimpiar);
		datePicker = (DatePicker) this.rootView
				.findViewById(R.id.datePicker1);
		cuentaRow = (TableRow) this.rootView.findViewById(R.id.troCuenta);
		cuentaSpinner = (Spinner) this.rootView.findViewById(R.id.cmbCuenta);
		panel = (LinearLayout) this.rootView.findViewById(R.id.panConsult);

		//Obtiene datos de acceso
		preferences = getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		//Se completa el combo de cuentas
		if (preferences.getString("Auth_Rol", "") != null
				&& preferences.getString("Auth_Rol", "").equals("DIST")) {
			// Only the DIST role gets the account row filled and shown; for other roles the
			// account spinner gets no adapter here.
			cuentaRow.setVisibility(View.VISIBLE);
			String valsSpinner = "Todos;;"
					+ preferences.getString("Cuentas_Usuario_Sin_Plat", "");
			String strValsSpinner[] = valsSpinner.split(";;");
			List<String> elementsSpinner = new ArrayList<String>(
					Arrays.asList(strValsSpinner));
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_dropdown_item_1line,
					elementsSpinner);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			cuentaSpinner.setAdapter(spinnerArrayAdapter);

			if (preferences.getString("Consulta_Ventas_Tesoreria_Cuenta", "") != null
					&& !preferences.getString(
							"Consulta_Ventas_Tesoreria_Cuenta", "").equals("")
					&& preferences.getString("Origen_Consulta_Tesoreria", "") != null
					&& preferences.getString("Origen_Consulta_Tesoreria", "")
							.equals("c")) {
				cuentaSpinner.setSelection(findAccountIndex(preferences
						.getString("Consulta_Ventas_Tesoreria_Cuenta", "")));
			}
			if (preferences.getString("CnfCh_TesConsComp_Contraparte", "") != null
					&& !preferences.getString(
							"CnfCh_TesConsComp_Contraparte", "").equals("")) {
				// This runs after the block above, so an account saved on rotation overrides the
				// one from the last query.
				cuentaSpinner.setSelection(findContraparteIndex(preferences
						.getString("CnfCh_TesConsComp_Contraparte", "")));
			}
		}
		//Se completa el estado
		if (preferences.getString("Consulta_Ventas_Tesoreria_Estado", "") != null
				&& !preferences.getString("Consulta_Ventas_Tesoreria_Estado",
						"").equals("")
				&& preferences.getString("Origen_Consulta_Tesoreria", "") != null
				&& preferences.getString("Origen_Consulta_Tesoreria", "")
						.equals("c")) {
			// A saved state letter maps to a position: P to 1, C to 0, A to 2, and anything else
			// to 0. It round-trips only if the item at each position starts with that letter,
			// since the save side keeps the first letter of the selection.
			if (preferences.getString("Consulta_Ventas_Tesoreria_Estado", "")
					.equals("P"))
				estadoSpinner.setSelection(1);
			else if (preferences.getString("Consulta_Ventas_Tesoreria_Estado",
					"").equals("C"))
				estadoSpinner.setSelection(0);
			else if (preferences.getString("Consulta_Ventas_Tesoreria_Estado",
					"").equals("A"))
				estadoSpinner.setSelection(2);
			else
				estadoSpinner.setSelection(0);
		} else if (preferences.getString(
				"Consulta_Ventas_Tesoreria_Estado", "").equals(""))
			estadoSpinner.setSelection(3);

		// An empty saved state selects 3 unless the block above restored the last purchases
		// query's state.
		if (preferences.getString("CnfCh_TesConsComp_Estado", "") != null
				&& !preferences.getString("CnfCh_TesConsComp_Estado", "")
						.equals("")) {
			// The same letter mapping is applied to the state saved on rotation, overriding the
			// choice above.
			if (preferences.getString("CnfCh_TesConsComp_Estado", "").equals(
					"P"))
				estadoSpinner.setSelection(1);
			else if (preferences.getString("CnfCh_TesConsComp_Estado", "")
					.equals("C"))
				estadoSpinner.setSelection(0);
			else if (preferences.getString("CnfCh_TesConsComp_Estado", "")
					.equals("A"))
				estadoSpinner.setSelection(2);
			else
				estadoSpinner.setSelection(0);
		} else if (!preferences.getString("Origen_Consulta_Tesoreria", "")
				.equals("c"))
			estadoSpinner.setSelection(3);

		String valFecha = preferences.getString(
				"Consulta_Ventas_Tesoreria_Fecha", "");
		String[] strValFecha;
		//Se completa la fecha
		if (preferences.getString("Consulta_Ventas_Tesoreria_Fecha", "") != null
				&& !preferences.getString("Consulta_Ventas_Tesoreria_Fecha",
						"").equals("")
				&& preferences.getString("Origen_Consulta_Tesoreria", "") != null
				&& preferences.getString("Origen_Consulta_Tesoreria", "")
						.equals("c")) {
			
			// Stored dates have the form yyyy-MM-dd, so split("-") yields year, month and day,
			// with month and day zero-padded to two digits.
			strValFecha = valFecha.split("-");
			datePicker.yearDisplay.setText(strValFecha[0]);
			datePicker.monthDisplay.setText(strValFecha[1]);
			datePicker.dayDisplay.setText(strValFecha[2]);
		}
		
		// The date saved on rotation is applied second and so overrides the last query's date.
		valFecha = preferences
			.getString("CnfCh_TesConsComp_Fecha", "");
		
		//Se completa la fecha
		if (preferences.getString("CnfCh_TesConsComp_Fecha", "") != null
				&& !preferences.getString("CnfCh_TesConsComp_Fecha", "")
						.equals("")) {
			strValFecha = valFecha.split("-");
			datePicker.yearDisplay.setText(strValFecha[0]);
			datePicker.monthDisplay.setText(strValFecha[1]);
			datePicker.dayDisplay.setText(strValFecha[2]);
		}

		// Listener para el click de boton aceptar
		acceptButton.setOnClickListener((new ConsultaSearchClickListener(
				this)));

		// Listener para el boton de cancelar
		cancelButton.setOnClickListener((new ConsultaCancelClickListener(
				this)));

		// Listener para el boton de limpiar
		clearButton.setOnClickListener((new ConsultaClearClickListener(
				this)));

		// Stores 10 under CnfCh_IndexSelectedTes each time the view is created.
		authPreferences = getActivity().getSharedPreferences(
				("AUTHENTICATION_FILE_NAME"), (Context.MODE_APPEND));
		SharedPreferences.Editor editor = authPreferences.edit();
		editor.putInt("CnfCh_IndexSelectedTes", 10);
		editor.commit();

		return rootView;
	}

	// Guarda los parametros del formulario al cambiar de orientacion
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		// Saves the form under the CnfCh_ keys that onCreateView reads back. A date with an empty
		// field is saved as today's; any other non-digit makes Integer.valueOf throw.
		super.onConfigurationChanged(newConfig);
		authPreferences = getActivity().getSharedPreferences(
				("AUTHENTICATION_FILE_NAME"), (Context.MODE_APPEND));
		SharedPreferences.Editor editor = authPreferences.edit();
		Calendar calFecha = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		if (datePicker.yearDisplay.getText().length() > 0 && datePicker.monthDisplay.getText().length() > 0 && datePicker.dayDisplay.getText().length() > 0) {
			int year = Integer.valueOf(datePicker.yearDisplay
					.getText().toString());
			// padTwoDigits keeps the numeric value, and the month is made 0-based for
			// Calendar.set, so a typed 3 becomes 2.
			int month = Integer.valueOf(
					padTwoDigits(datePicker.monthDisplay.getText()
							.toString())).intValue() - 1;
			int day = Integer.valueOf(datePicker.dayDisplay
					.getText().toString());
			// Calendar is lenient by default, so day 31 in a 30-day month rolls into the next
			// month before formatting.
			calFecha.set(year, month, day);
		}
		String contraparte = null;
		String estado = null;
		if (preferences.getString("Auth_Rol", "") != null
				&& preferences.getString("Auth_Rol", "").equals("DIST")
				&& cuentaSpinner.getSelectedItem() != null
				&& !cuentaSpinner.getSelectedItem().toString().equals("Todos"))
			contraparte = cuentaSpinner.getSelectedItem().toString()
					.split("-")[0];

		// "Todas" is saved as null; any other state keeps its first letter, which onCreateView
		// maps back to a position.
		if (estadoSpinner.getSelectedItem().equals("Todas"))
			estado = null;
		else
			estado = estadoSpinner.getSelectedItem().toString().substring(0, 1);
		editor.putString("CnfCh_TesConsComp_Fecha",
				dateFormat.format(calFecha.getTime()));
		// putString with null removes the key, so onCreateView reads "" and skips that override.
		editor.putString("CnfCh_TesConsComp_Contraparte",
				contraparte == null ? null : contraparte.toString());
		editor.putString("CnfCh_TesConsComp_Estado", estado);
		editor.commit();

		estadoSpinner = null;
		cuentaSpinner = null;
	}

	private int findAccountIndex(String currentAccount) {

		int currentIndex = 0;
		String accounts = preferences.getString("Cuentas_Usuario_Sin_Plat", "");
		String accountsArray[] = accounts.split(";;");

		for (int i = 0; i < accountsArray.length; i++) {
			if (accountsArray[i].toString().equals(currentAccount)) {
				currentIndex = i + 1;
				break;
			}
		}
		return currentIndex;
	}
	/**
	 * Works like findAccountIndex but compares only the part of each account before the first '-',
	 * so "B" finds "B-2" at position 2.
	 */
	private int findContraparteIndex(String contraparte) {

		int currentIndex = 0;
		String accounts = preferences.getString("Cuentas_Usuario_Sin_Plat", "");
		String accountsArray[] = accounts.split(";;");

		for (int i = 0; i < accountsArray.length; i++) {
			
			if (accountsArray[i].split("-")[0].toString().equals(contraparte)) {
				currentIndex = i + 1;
				break;
			}
		}
		return currentIndex;
	}

	/**
	 * Prefixes "0" when the value is below 10, so "3" becomes "03" and "03" becomes "003". Callers
	 * parse the result back with Integer.valueOf, so only the number matters. Non-numeric text
	 * throws NumberFormatException.
	 */
	static String padTwoDigits(String s) {
		if (Integer.valueOf(s).intValue() < 10) {
			s = "0".concat(s);
		}
		return s;
	}

}
