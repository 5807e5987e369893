/*
 * Runs a query form for account movements. It has a product spinner, a date picker and, for users
 * with the DIST role, an account spinner. onCreateView fills the spinners and restores earlier
 * choices: first the Consulta_CtaCte_ keys, then the CnfCh_ConsCtaCte_ keys saved by
 * onConfigurationChanged, which win. Buttons hand this fragment to listener classes.
 * guardarResultado packs a result list into one delimited string under Consulta_Ctacte and shows
 * ConsultaCtaCteListFragment in containerV. getCodigoProducto and posicionProducto convert between
 * product codes and spinner positions and must follow the product list order.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ConsultaCtaCteFragment extends Fragment {

	View view;

	TableRow troCuenta;
	
	Button btnAceptar, btnCancelar, btnLimpiar;
	DatePicker datePicker;
	
	Spinner spinnerProducto, spinnerCuenta;
	/**
	 * Maps the selected label, compared in upper case, to a product code. "SUBE" gives 3297,
	 * "Virtual" 413 and "Cobro Facturas" 2156, while "Pesos" or any other label gives 0. A
	 * selected item must exist.
	 */
	final int getCodigoProducto(){
		return spinnerProducto.getSelectedItem().toString().toUpperCase().equals("SUBE")?	3297:
					 spinnerProducto.getSelectedItem().toString().toUpperCase().equals("VIRTUAL")?413:
					 spinnerProducto.getSelectedItem().toString().toUpperCase().equals("COBRO FACTURAS")?2156:
					 0;
	}
	/**
	 * Finds the spinner position of an account number in Cuentas_Usuario_Sin_Plat, a
	 * ";;"-separated list whose entries hold the number before the first "-". With "12-A;;34-B",
	 * searching "34" matches index 1 and returns 2. A miss returns 0, which selects "Propia".
	 */
	private int buscarPosicionCuenta(String cuentaBuscada){
		String[] cuentas;
		cuentas = prefs.getString("Cuentas_Usuario_Sin_Plat", "").split(";;");
		for (int i = 0; i < cuentas.length; i++) {
			if (cuentas[i].split("-")[0].toString().equals(cuentaBuscada)) return i + 1; // i+1 se corre porque la lista se inicializa con "Propia" en el index 0
		}
		return 0;
	}
	// Guarda los movimientos (campos separados por "\u00a1", movimientos por ";;") y muestra el resultado.
	static void guardarResultado(ConsultaCtaCteFragment fragment, Object resultado){
		SharedPreferences.Editor edit = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		String movimientos = "";
		// The result must be a list of maps. Entries that carry codigoRta are skipped, and only
		// the others become movements.
		for (Map map : (ArrayList<Map>) resultado) {
			if (map.get("codigoRta") == null) {
				// Fields go in the order fecha, datos, debitos, creditos, saldo, observaciones,
				// parte, contraparte, and absent optional fields become "-". fecha and saldo have
				// no fallback and are expected in every movement. An empty list stores an empty
				// string.
				movimientos = movimientos.concat(map.get("fecha").toString()).concat("\u00a1")
						.concat(map.get("datos") != null ? map.get("datos").toString() : "-").concat("\u00a1")
						.concat(map.get("debitos") != null ? map.get("debitos").toString() : "-").concat("\u00a1")
						.concat(map.get("creditos") != null ? map.get("creditos").toString() : "-").concat("\u00a1")
						.concat(map.get("saldo").toString()).concat("\u00a1")
						.concat(map.get("observaciones") != null ? map.get("observaciones").toString() : "-").concat("\u00a1")
						.concat(map.get("parte") != null ? map.get("parte").toString() : "-").concat("\u00a1")
						.concat(map.get("contraparte") != null ? map.get("contraparte").toString() : "-").concat(";;");
			}
		}
		edit.putString("Consulta_Ctacte", movimientos);
		edit.putString("Origen_Consulta_CtaCte", "ctacte");
		edit.commit();
		
		ConsultaCtaCteListFragment resultadoFragment = new ConsultaCtaCteListFragment();
		// The string is committed before this transaction, so it is already stored when the list
		// fragment is added.
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, resultadoFragment).commit();
	}
	/**
	 * Inverts getCodigoProducto over the spinner order Pesos, Virtual, SUBE, Cobro Facturas.
	 * "3297" gives position 2, "413" gives 1, "2156" gives 3, and "0" or an unknown code gives 0,
	 * which is Pesos.
	 */
	final private static int posicionProducto(String codigoProducto){
		int posProd = 0;
		posProd = codigoProducto.equals("3297") ? 2 :
			             codigoProducto.equals("413") ? 1 :
			             codigoProducto.equals("2156") ? 3:
			        	0;
		return posProd;
	}
    static String padDosDigitos(String mes) {
        // Adds a leading zero to values below 10, so "3" becomes "03" and "12" stays as it is. The
        // input must parse as an integer.
        return Integer.valueOf(mes)<10?"0"+mes:mes;
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		
		// Saves the product, account and date under CnfCh_ConsCtaCte_ keys so that onCreateView
		// can restore them on the rebuilt form.
		prefsConfig = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);		
		SharedPreferences.Editor edit = prefsConfig.edit();
		
		Integer productoSelected = 0; 
		if (this.spinnerProducto != null && !this.spinnerProducto.getSelectedItem().equals("Todos")){
			productoSelected = this.getCodigoProducto();
		}
									
		Integer contraparteSelected = 0; 
		// The spinners are released at the end, so a second change while the fragment is still
		// added (left through the menu) saves 0 for both.
		if (this.prefs.getString("Auth_Rol", "") != null && this.prefs.getString("Auth_Rol", "").equals("DIST") && this.spinnerCuenta != null) {
			// Account entries read "number-name", and the part before the first "-" is stored, so
			// "34-B" saves 34 and "Propia" keeps 0. That part must be numeric for Integer.valueOf.
			String[] subcuentas = spinnerCuenta.getSelectedItem().toString().split("-");
			if (subcuentas[0] != null && !subcuentas[0].equals("Propia")){
				contraparteSelected = Integer.valueOf(subcuentas[0]);
			}
		}
		
		Calendar calendar = Calendar.getInstance();
		java.text.SimpleDateFormat formateador = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// A date with an empty field is saved as today's.
		if (datePicker.yearDisplay.getText().length() > 0 && datePicker.monthDisplay.getText().length() > 0 && datePicker.dayDisplay.getText().length() > 0) {
			// Calendar months are zero-based, so the parsed month is reduced by one. A month of
			// "3" is padded to "03", parsed as 3 and set as 2, which is March.
			calendar.set(Integer.valueOf(datePicker.yearDisplay.getText().toString()), Integer.valueOf(padDosDigitos(datePicker.monthDisplay.getText().toString())) - 1, Integer.valueOf(datePicker.dayDisplay.getText().toString()));
		}
		
		// The yyyy-MM-dd layout is the one onCreateView splits on "-" to fill the picker.
		String fechaSelected = formateador.format(calendar.getTime());
		
		edit.putString("CnfCh_ConsCtaCte_Producto", productoSelected.toString());
		edit.putString("CnfCh_ConsCtaCte_Fecha", fechaSelected);
		edit.putString("CnfCh_ConsCtaCte_Contraparte", contraparteSelected.toString());		
		edit.commit();
			
		// The null checks above rely on these fields being released after saving.
		this.spinnerProducto = null;
		this.spinnerCuenta = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.consulta_ctacte_fragment, container, false);
		
		this.spinnerProducto = (Spinner) this.view.findViewById(R.id.cmbProducto);
		
		this.btnAceptar = (Button) this.view.findViewById(R.id.btnAceptar);
		this.btnCancelar = (Button) this.view.findViewById(R.id.btnCancelar);
		this.btnLimpiar = (Button) this.view.findViewById(R.id.btnLimpiar);
		
		this.datePicker = (DatePicker) this.view.findViewById(R.id.datePicker1);

		this.troCuenta = (TableRow) this.view.findViewById(R.id.troCuenta);
		this.spinnerCuenta = (Spinner) this.view.findViewById(R.id.cmbCuenta);
		
		this.panConsulta = (LinearLayout) this.view.findViewById(R.id.panConsult);
		
		prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		
		// The order of this list fixes the positions that posicionProducto returns.
		String productos = "Pesos;;Virtual;;SUBE;;Cobro Facturas";		
		List<String> listaProductos = new ArrayList<String>(Arrays.asList(productos.split(";;")));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_dropdown_item_1line, listaProductos);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    
		this.spinnerProducto.setAdapter(dataAdapter);
		
		if (prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")) {
			
			// The account row is made visible only for the DIST role.
			troCuenta.setVisibility(View.VISIBLE);
			
			// "Propia" is placed at position 0, which is why buscarPosicionCuenta adds one to the
			// index it finds.
			String usrCuentas = "Propia" + ";;" + prefs.getString("Cuentas_Usuario_Sin_Plat", "");
			List<String> listaClientes = new ArrayList<String>(Arrays.asList(usrCuentas.split(";;")));
			ArrayAdapter<String> dataAdapt = new ArrayAdapter<String>(
					this.getActivity(), android.R.layout.simple_dropdown_item_1line, listaClientes);

			dataAdapt.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		
			this.spinnerCuenta.setAdapter(dataAdapt);			

			// The last query's account is selected first and is then replaced by one saved on a
			// configuration change, if there is one.
			if (prefs.getString("Consulta_CtaCte_Contraparte", "") != null && !prefs.getString("Consulta_CtaCte_Contraparte", "").equals("")) {
				this.spinnerCuenta.setSelection(this.buscarPosicionCuenta(prefs.getString("Consulta_CtaCte_Contraparte", "")));
			}
			
			if (prefs.getString("CnfCh_ConsCtaCte_Contraparte", "") != null && !prefs.getString("CnfCh_ConsCtaCte_Contraparte", "").equals("")) {
				this.spinnerCuenta.setSelection(this.buscarPosicionCuenta(prefs.getString("CnfCh_ConsCtaCte_Contraparte", "")));
			}
		}
		
		if (prefs.getString("Consulta_CtaCte_Fecha", "") != null && !prefs.getString("Consulta_CtaCte_Fecha", "").equals("")) {
			// The stored date is yyyy-MM-dd, so the split gives year, month and day in that order.
			// The CnfCh_ value below overrides this one.
			String[] fechaAnterior = prefs.getString("Consulta_CtaCte_Fecha", "").split("-");
			this.datePicker.yearDisplay.setText(fechaAnterior[0]); 
			this.datePicker.monthDisplay.setText(fechaAnterior[1]); 
			this.datePicker.dayDisplay.setText(fechaAnterior[2]);
		}
		
		if (prefs.getString("CnfCh_ConsCtaCte_Fecha", "") != null && !prefs.getString("CnfCh_ConsCtaCte_Fecha", "").equals("")) {
			String[] fechaAnterior = prefs.getString("CnfCh_ConsCtaCte_Fecha", "").split("-");
			this.datePicker.yearDisplay.setText(fechaAnterior[0]); 
			this.datePicker.monthDisplay.setText(fechaAnterior[1]); 
			this.datePicker.dayDisplay.setText(fechaAnterior[2]);
		}
		
		if (prefs.getString("Consulta_CtaCte_Producto", "") != null && !prefs.getString("Consulta_CtaCte_Producto", "").equals("")) {
			// As with the date, a product saved on a configuration change overrides the last
			// query's product.
			this.spinnerProducto.setSelection(posicionProducto(prefs.getString("Consulta_CtaCte_Producto", "")));
		}
		
		if (prefs.getString("CnfCh_ConsCtaCte_Producto", "") != null && !prefs.getString("CnfCh_ConsCtaCte_Producto", "").equals("")) {
			this.spinnerProducto.setSelection(posicionProducto(prefs.getString("CnfCh_ConsCtaCte_Producto", "")));
		}
		
		// Each listener receives this fragment and works on its views.
		this.btnAceptar.setOnClickListener(new ConsultaCtaCteSearchClickListener(this));
		this.btnCancelar.setOnClickListener(new ConsultaCtaCteBackClickListener(this));
		this.btnLimpiar.setOnClickListener(new ConsultaCtaCteTodayClickListener(this));
		
		prefsConfig = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor edit = prefsConfig.edit();
		// Stores 3 under CnfCh_IndexSelectedCon each time the view is created.
		edit.putInt("CnfCh_IndexSelectedCon", 3);
		edit.commit();
		
		return this.view;
	  
	}

	/**
	 * prefsConfig and prefs both point to the AUTHENTICATION_FILE_NAME file. prefs is used for
	 * reading the role, the accounts and earlier choices, and prefsConfig for writing.
	 */
	SharedPreferences prefsConfig;

	SharedPreferences prefs;
	 
	ProgressDialog progreso;

	/**
	 * Three-letter month abbreviations, with January first.
	 */
	String[] meses = new String[] { "Ene", "Feb", "Mar", "Abr", "May", "Jun",
			"Jul", "Ago", "Sep", "Oct", "Nov", "Dic" };
	LinearLayout panConsulta;
	
	Object pendiente;
 
	
}
