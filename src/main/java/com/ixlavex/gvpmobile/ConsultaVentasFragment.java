/*
 * Sales query screen that runs in one of two modes chosen by the TipoConsultaVentas preference:
 * filters (state, product, date) or lookup by area code, phone and operation number. onCreateView
 * builds the form and refills it from the Consulta_Ventas_* keys, then from the CnfCh_ConsVta_*
 * keys that onConfigurationChanged writes from the live form. procesarResultado turns the returned
 * list of maps into one delimited string, stores it and swaps in SalesResultFragment. Every
 * preference read or written here is in the AUTHENTICATION_FILE_NAME file.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConsultaVentasFragment extends Fragment {
	Spinner productoSpinner, estadoSpinner;
	EditText codAreaEdit, numTelefonoEdit, nroOperacionEdit;
	CheckBox resumenCheck;
	TableRow fechaRow, estadoRow, productoRow, resumenRow;
	DatePicker datePicker;
	LinearLayout panConsult, filtrosLayout, filtros2Layout;
	View rootView;
	Button aceptarButton, cancelarButton, limpiarButton;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	/**
	 * Opens the same preferences file as prefs and is used for the CnfCh_* writes.
	 */
	SharedPreferences prefsFiltros;

	Object pendiente;
	
	/**
	 * Set in onCreateView from TipoConsultaVentas and read by procesarResultado to choose how
	 * results are parsed and which summary flag is saved.
	 */
	Integer tipoConsulta;
	//0 = FILTROS
	//1 = NUMERO DE SERVICIO

	//MONTH NAMES
    String[] meses = {"Ene","Feb","Mar","Abr","May","Jun","Jul","Ago","Sep","Oct","Nov","Dic"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.consulta_ventas_fragment,
				container, false);

		estadoSpinner = (Spinner) rootView
				.findViewById(R.id.cmbEstado);
		productoSpinner = (Spinner) rootView
				.findViewById(R.id.cmbProducto);
		aceptarButton = (Button) rootView.findViewById(R.id.btnAceptar);
		cancelarButton = (Button) rootView
				.findViewById(R.id.btnCancelar);
		limpiarButton = (Button) rootView.findViewById(R.id.btnLimpiar);

		resumenCheck = (CheckBox) rootView.findViewById(R.id.chkResumen);
		// Starts checked; a DIST user, whose box is disabled below, cannot change it by hand.
		resumenCheck.setChecked(true);

		datePicker = (DatePicker) rootView.findViewById(R.id.datePicker1);

		nroOperacionEdit = (EditText) rootView.findViewById(R.id.txtNroOpe);
		codAreaEdit = (EditText) rootView.findViewById(R.id.txtCodArea);
		numTelefonoEdit = (EditText) rootView.findViewById(R.id.txtNumTelefono);

		fechaRow = (TableRow) rootView.findViewById(R.id.rowFecha);
		estadoRow = (TableRow) rootView.findViewById(R.id.rowEstado);
		productoRow = (TableRow) rootView.findViewById(R.id.rowProducto);
		resumenRow = (TableRow) rootView.findViewById(R.id.rowResumen);
		
		filtrosLayout = (LinearLayout) rootView.findViewById(R.id.llFiltros);
		filtros2Layout = (LinearLayout) rootView.findViewById(R.id.llFiltros2);
		panConsult = (LinearLayout) rootView.findViewById(R.id.panConsult);

		prefs = getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		
		// Only the exact role DIST disables the summary checkbox; a missing role reads as the
		// empty default and leaves it enabled.
		if(prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")){
			resumenCheck.setEnabled(false);	
		}else{
			resumenCheck.setEnabled(true);
		}

		String prefProductos = "Todos;;";
		prefProductos = prefProductos.concat(prefs.getString(
				"Productos_Gral", ""));
		String[] separatedPrdo = prefProductos.split(";;");
		ArrayList<String> productos_general = new ArrayList<String>(
				Arrays.asList(separatedPrdo));

		// Crear un adapter para manejar los items del spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_dropdown_item_1line,
						productos_general);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		// Asignar el adapter al spinner
		productoSpinner.setAdapter(adapter);
		
		// Any value other than exactly FILTROS, including a missing key, selects number lookup
		// mode (tipoConsulta 1).
		if(prefs.getString("TipoConsultaVentas", "").equals("FILTROS")){
			filtros2Layout.setVisibility(View.GONE);
			tipoConsulta = 0;
			
			// Stored state letters map to spinner positions: P to 1, A to 2, and C, empty or any
			// other value to 0.
			if(prefs.getString("Consulta_Ventas_Estado", "") == null ||
					prefs.getString("Consulta_Ventas_Estado", "").equals("")){
				if(prefs.getString("Consulta_Ventas_Estado", "").equals("")){
					estadoSpinner.setSelection(0);	
				}
			}
			else{
				if(prefs.getString("Consulta_Ventas_Estado", "").equals("P")){
					estadoSpinner.setSelection(1);
				}
				else if(prefs.getString("Consulta_Ventas_Estado", "").equals("C")){
					estadoSpinner.setSelection(0);
				}
				else if(prefs.getString("Consulta_Ventas_Estado", "").equals("A")){
					estadoSpinner.setSelection(2);
				}	
				else{
					estadoSpinner.setSelection(0);
				}
			}
			
			if(prefs.getString("Consulta_Ventas_Producto", "") != null &&
					!prefs.getString("Consulta_Ventas_Producto", "").equals("")){
				productoSpinner.setSelection(getProductoPosition(prefs.getString("Consulta_Ventas_Producto", "")));			
			}
			
			if(prefs.getString("Consulta_Ventas_Fecha", "") != null &&
					!prefs.getString("Consulta_Ventas_Fecha", "").equals("")){
				// onConfigurationChanged stores the date as yyyy-MM-dd, so the parts are year,
				// month and day, and the month is shown as written, e.g. 03.
				String[] dateParts = prefs.getString("Consulta_Ventas_Fecha", "").split("-");
				datePicker.yearDisplay.setText(dateParts[0]);
				datePicker.monthDisplay.setText(dateParts[1]);
				datePicker.dayDisplay.setText(dateParts[2]);
			}
			
			// Runs after the Consulta_Ventas_Estado block and overrides it: an empty key resets
			// the state to position 0 here.
			if(prefs.getString("CnfCh_ConsVta_Estado", "") == null ||
					prefs.getString("CnfCh_ConsVta_Estado", "").equals("")){
				if(prefs.getString("CnfCh_ConsVta_Estado", "").equals("")){
					estadoSpinner.setSelection(0);	
				}
			}
			else{
				if(prefs.getString("CnfCh_ConsVta_Estado", "").equals("P")){
					estadoSpinner.setSelection(1);
				}
				else if(prefs.getString("CnfCh_ConsVta_Estado", "").equals("C")){
					estadoSpinner.setSelection(0);
				}
				else if(prefs.getString("CnfCh_ConsVta_Estado", "").equals("A")){
					estadoSpinner.setSelection(2);
				}	
				else{
					estadoSpinner.setSelection(0);
				}
			}
			
			// A non-empty CnfCh_ConsVta_Producto or CnfCh_ConsVta_Fecha replaces what the
			// Consulta_Ventas values set just above.
			if(prefs.getString("CnfCh_ConsVta_Producto", "") != null &&
					!prefs.getString("CnfCh_ConsVta_Producto", "").equals("")){
				productoSpinner.setSelection(getProductoPosition(prefs.getString("CnfCh_ConsVta_Producto", "")));			
			}
			
			if(prefs.getString("CnfCh_ConsVta_Fecha", "") != null &&
					!prefs.getString("CnfCh_ConsVta_Fecha", "").equals("")){
				String[] dateParts = prefs.getString("CnfCh_ConsVta_Fecha", "").split("-");
				datePicker.yearDisplay.setText(dateParts[0]);
				datePicker.monthDisplay.setText(dateParts[1]);
				datePicker.dayDisplay.setText(dateParts[2]);
			}
		}else{
			// Number lookup mode hides the filter block and refills the three fields,
			// CnfCh_ConsVta_* values replacing Consulta_Ventas_* ones when both are set.
			filtrosLayout.setVisibility(View.GONE);
			tipoConsulta = 1;
			
			if(prefs.getString("Consulta_Ventas_CodArea", "") != null &&
					!prefs.getString("Consulta_Ventas_CodArea", "").equals("")){
				codAreaEdit.setText(prefs.getString("Consulta_Ventas_CodArea", ""));
			}
			
			if(prefs.getString("Consulta_Ventas_NumTel", "") != null &&
					!prefs.getString("Consulta_Ventas_NumTel", "").equals("")){
				numTelefonoEdit.setText(prefs.getString("Consulta_Ventas_NumTel", ""));
			}
			
			if(prefs.getString("Consulta_Ventas_NumOpe", "") != null &&
					!prefs.getString("Consulta_Ventas_NumOpe", "").equals("")){
				nroOperacionEdit.setText(prefs.getString("Consulta_Ventas_NumOpe", ""));
			}	
			
			if(prefs.getString("CnfCh_ConsVta_CodArea", "") != null &&
					!prefs.getString("CnfCh_ConsVta_CodArea", "").equals("")){
				codAreaEdit.setText(prefs.getString("CnfCh_ConsVta_CodArea", ""));
			}
			
			if(prefs.getString("CnfCh_ConsVta_NumTel", "") != null &&
					!prefs.getString("CnfCh_ConsVta_NumTel", "").equals("")){
				numTelefonoEdit.setText(prefs.getString("CnfCh_ConsVta_NumTel", ""));
			}
			
			if(prefs.getString("CnfCh_ConsVta_NumOpe", "") != null &&
					!prefs.getString("CnfCh_ConsVta_NumOpe", "").equals("")){
				nroOperacionEdit.setText(prefs.getString("CnfCh_ConsVta_NumOpe", ""));
			}
		}
		
		aceptarButton.setOnClickListener(new ConsultaVentasSearchClickListener(this));
		cancelarButton.setOnClickListener(new OpenConsultaListener(this));
		limpiarButton.setOnClickListener(new ResetFiltersListener(this));
		
		// The flag is reset to 1 every time the view is built.
		prefsFiltros = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor edit = prefsFiltros.edit();
		edit.putInt("CnfCh_IndexSelectedCon", 1);
		edit.commit();

		return rootView;
	}

	/**
	 * Looks the selected spinner name up in Productos, whose entries are name¡code joined by ;;,
	 * and returns the code of the first match or 0; e.g. Productos "A¡5;;B¡7" with B selected
	 * gives 7.
	 */
	final int getProductoCodigo() {
		int result = 0;
		String prefProductos = "";
		prefProductos = prefs.getString("Productos", "");

		String[] separatedDatos = prefProductos.split(";;");

		for (int i = 0; i < separatedDatos.length; i++) {

			String[] separatedAux = separatedDatos[i].split("¡");

			if (separatedAux[0].toString().equals(
					productoSpinner.getSelectedItem().toString())) {
				result = Integer.valueOf(separatedAux[1]);
				break;
			}
		}

		return result;
	}

	private int getProductoPosition(String codigo) {
		int result = 0;
		String prefProductos = "";
		String[] nombres = prefs.getString("Productos_Gral", "").split(";;"); 
		List<String> nombresList = new ArrayList<String>(
				Arrays.asList(nombres));

		prefProductos = prefs.getString("Productos", "");

		String[] separatedDatos = prefProductos.split(";;");

		for (int i = 0; i < separatedDatos.length; i++) {

			String[] separatedAux = separatedDatos[i].split("¡");

			if (separatedAux[1].toString().equals(codigo)) {

				for (int j = 0; j < nombresList.size(); j++) {
					
					if (nombresList.get(j).equals(separatedAux[0].toString())) {
						return j + 1;
					}
				}
			}
		}

		return result;
	}

	// Guarda las ventas recibidas y muestra el resultado de la consulta
	void procesarResultado(Object resultado) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		// resultado must be an ArrayList of Maps; maps carrying a codigoRta value are not stored
		// as sales.
		Iterator iterator = ((ArrayList) resultado).iterator();
		String ventas;

		// Filter mode drops every map that has a codigoRta; number mode, below, also reacts to
		// code 301.
		if (tipoConsulta.intValue() == 0) {
			ventas = "";
			while (iterator.hasNext()) {
				Map venta = (Map) iterator.next();
				if (venta.get("codigoRta") == null) {
					// Each sale becomes eight ¡-separated fields ended by ;; : product
					// description, operation number, state, operation type, datos, state
					// description, monto and timestamp. Missing optional fields are written as -,
					// while descripcionProducto, datos and monto must be present. E.g. only
					// descripcionProducto X, datos d and monto 10 give X¡-¡-¡-¡d¡-¡10¡-;;.
					ventas = ventas.concat(venta.get("descripcionProducto").toString()).concat("¡")
							.concat(venta.get("numeroOperacion") != null ? venta.get("numeroOperacion").toString() : "-")
							.concat("¡").concat(venta.get("estado") != null ? venta.get("estado").toString() : "-")
							.concat("¡")
							.concat(venta.get("tipoOperacion") != null ? venta.get("tipoOperacion").toString() : "-")
							.concat("¡").concat(venta.get("datos").toString()).concat("¡")
							.concat(venta.get("descripcionEstado") != null ? venta.get("descripcionEstado").toString() : "-")
							.concat("¡").concat(venta.get("monto").toString()).concat("¡")
							.concat(venta.get("timestamp") != null ? venta.get("timestamp").toString() : "-").concat(";;");
				}
			}
		} else {
			ventas = "";
			while (iterator.hasNext()) {
				Map venta = (Map) iterator.next();
				if (venta.get("codigoRta") == null) {
					ventas = ventas.concat(venta.get("descripcionProducto").toString()).concat("¡")
							.concat(venta.get("numeroOperacion") != null ? venta.get("numeroOperacion").toString() : "-")
							.concat("¡").concat(venta.get("estado") != null ? venta.get("estado").toString() : "-")
							.concat("¡")
							.concat(venta.get("tipoOperacion") != null ? venta.get("tipoOperacion").toString() : "-")
							.concat("¡").concat(venta.get("datos").toString()).concat("¡")
							.concat(venta.get("descripcionEstado") != null ? venta.get("descripcionEstado").toString() : "-")
							.concat("¡").concat(venta.get("monto").toString()).concat("¡")
							.concat(venta.get("timestamp") != null ? venta.get("timestamp").toString() : "-").concat(";;");
					// Needed: without it the null codigoRta of a sale would be dereferenced in the
					// check below.
					continue;
				}
				// Code 301 shows an error dialog and other codes are ignored; in both cases the
				// method still saves and opens the result screen.
				if (venta.get("codigoRta").equals("301")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("El número de operación o línea es inexistente.")
							.setTitle("Error");
					builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setIcon(R.drawable.icono_error_28x28);
					builder.create().show();
				}
			}
		}

		// Overwritten on each call, becoming empty when no sale was returned.
		editor.putString("Consulta_Ventas", ventas);
		// Summary flag: 1 for number lookups; for filter searches 0 when the resumen box is
		// checked, 1 otherwise.
		if (tipoConsulta.intValue() == 1) {
			editor.putInt("Consulta_Ventas_Tipo_Consulta", 1);
		} else if (resumenCheck.isChecked()) {
			editor.putInt("Consulta_Ventas_Tipo_Consulta", 0);
		} else {
			editor.putInt("Consulta_Ventas_Tipo_Consulta", 1);
		}
		editor.commit();

		SalesResultFragment resultadoFragment = new SalesResultFragment();
		// The transaction is not added to the back stack.
		getFragmentManager().beginTransaction().replace(R.id.containerV, resultadoFragment).commit();
	}

	/**
	 * Prefixes a 0 to a number under 10 given as text, e.g. "3" to "03" while "12" is unchanged;
	 * text that is not an integer makes Integer.valueOf throw NumberFormatException.
	 */
	static String padTwoDigits(String value) {
		int ivalue = Integer.valueOf(value);
		if(ivalue < 10) {
			return "0".concat(value);
		} else
			return value;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// No menu re-created this screen after its last save (its fields are cleared below), so
		// that save stands.
		if(productoSpinner == null){
			return;
		}

		prefsFiltros = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);

		SharedPreferences.Editor edit = prefsFiltros.edit();

		Integer indexSel = 0;
		String estadoFiltro = null;
		Integer productoFiltro = null;
		String fechaFiltro = null;
		
		// estadoFiltro stays null when the state is Todas; otherwise it is the item's first
		// character, the letter onCreateView maps back to a position.
		if(estadoSpinner != null){
			if(!estadoSpinner.getSelectedItem().equals("Todas")){
				estadoFiltro = estadoSpinner.getSelectedItem().toString().substring(0, 1);
			}			
		}
		
		if(productoSpinner.getSelectedItem().equals("Todos")){
			productoFiltro = 0;
		}else{
			productoFiltro = getProductoCodigo();
		}
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// A date with an empty field is saved as today's.
		if (datePicker.yearDisplay.getText().length() > 0 && datePicker.monthDisplay.getText().length() > 0 && datePicker.dayDisplay.getText().length() > 0) {
			// Calendar months start at 0, so the shown month is lowered by one, e.g. 3 becomes 2;
			// only the date changes and the current time of day is not formatted.
			cal.set(Integer.valueOf(datePicker.yearDisplay.getText().toString()), Integer.valueOf(padTwoDigits(datePicker.monthDisplay.getText().toString())) - 1,
					Integer.valueOf(datePicker.dayDisplay.getText().toString()));
		}
						
		fechaFiltro = sdf.format(cal.getTime());

		// onCreateView reads these keys last, so they take effect when the view is built again.
		edit.putString("CnfCh_ConsVta_Estado", estadoFiltro);
		edit.putString("CnfCh_ConsVta_Producto", productoFiltro.toString());
		edit.putString("CnfCh_ConsVta_Fecha", fechaFiltro);
		edit.putString("CnfCh_ConsVta_CodArea", codAreaEdit.getText().toString());
		edit.putString("CnfCh_ConsVta_NumTel", numTelefonoEdit.getText().toString());
		edit.putString("CnfCh_ConsVta_NumOpe", nroOperacionEdit.getText().toString());
		
		edit.commit();
		
		// With productoSpinner null, later calls return at the check above until onCreateView
		// binds the views again.
		productoSpinner = null;
		estadoSpinner = null;
		codAreaEdit = null;
		numTelefonoEdit = null;
		nroOperacionEdit = null;
	}
}
