/*
 * Builds the deposit query form and keeps its filters in the shared preferences file
 * "AUTHENTICATION_FILE_NAME". onCreateView first fills the widgets from the
 * Consulta_Deposito_Tesoreria_* values that DepositQueryTask writes on each search. It then
 * applies the CnfCh_TesConsDepo_* values that onConfigurationChanged writes, so those win when
 * both exist. The three buttons get listeners that read and change the widget fields directly, and
 * DepositQueryTask does the same. The contraparte row is shown only to users with the DIST role.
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public final class DepositQueryFragment extends Fragment {
	Spinner cmbEstado, spnContraparte;
	Button btnAceptar, btnCancelar, btnLimpiar;
	RadioGroup rdgGrupo;
	TableRow troCuenta;
	DatePicker datePicker1;
	SharedPreferences prefs, configPrefs;
	ProgressDialog progressDialog;
	/**
	 * Holds the web service reply between DepositQueryTask's background step and its
	 * onPostExecute, which runs on the UI thread.
	 */
	Object result;
	LinearLayout panConsult;
	View rootView;
	String[] meses = new String[] { "Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov", "Dic" };
	
	private int obtenerIndex(String cuenta)
	{
		String lista = prefs.getString("Cuentas_Usuario", "");
		String[] cuentas = lista.split(";;");
		
		for(int i=0;i<cuentas.length;i++){
			String c = cuentas[i].split("-")[0].toString();
			if(c.equals(cuenta))
				return i+1;
		}
			
		return 0;
	}
	
	/**
	 * Adds a leading zero to values below 10, so "7" becomes "07" and "12" stays as it is. Empty
	 * or non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	static String padTwoDigits(String str) {
		if(Integer.valueOf(str) < 10) {
			return "0".concat(str);
		} else {
			return str;
		}
	}
	
	/**
	 * Saves the current filters under the CnfCh_TesConsDepo_* keys so that onCreateView can
	 * restore them when the view is built again. The date is written in yyyy-MM-dd form.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = configPrefs.edit();
		
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The picker shows months 1 to 12 but Calendar uses 0 to 11, hence the -1. A date with an
		// empty field is saved as today's.
		if (datePicker1.yearDisplay.getText().length() > 0 && datePicker1.monthDisplay.getText().length() > 0 && datePicker1.dayDisplay.getText().length() > 0) {
			calendar.set(Integer.valueOf(datePicker1.yearDisplay.getText().toString()), Integer.valueOf(DepositQueryFragment.padTwoDigits(datePicker1.monthDisplay.getText().toString())) - 1, Integer.valueOf(datePicker1.dayDisplay.getText().toString()));
		}
		
		// grupo stays null when the all option is checked, which means no type filter.
		String grupo = null;
		
		if(rdgGrupo.getCheckedRadioButtonId() == R.id.rdbDepo){
			grupo = "D";
		}
		else if(rdgGrupo.getCheckedRadioButtonId() == R.id.rdbEfvo){
			grupo = "E";
		}
		
		String contraparte = null;
		
		if(prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")) { //Distribuidor
			if((spnContraparte != null && spnContraparte.getSelectedItem() != null) && (!spnContraparte.getSelectedItem().toString().equals("Todos"))) {
				contraparte = spnContraparte.getSelectedItem().toString().split("-")[0];
			}
		}
		
		String estado = null;
		
		// "Todas" means no state filter. Otherwise the first letter of the label is stored, which
		// onCreateView reads back as P, C or A. The spinners are released at the end, so a second
		// change while the fragment is still added (left through the menu) saves no contraparte
		// and no estado.
		if(cmbEstado != null && !cmbEstado.getSelectedItem().equals("Todas"))
			estado = cmbEstado.getSelectedItem().toString().substring(0, 1);
		
		// Calling putString with null removes the key. A filter cleared here therefore no longer
		// overrides the older Consulta_Deposito_Tesoreria_* value when the form is restored.
		editor.putString("CnfCh_TesConsDepo_Fecha", dateFormat.format(calendar.getTime()));
		editor.putString("CnfCh_TesConsDepo_Contraparte", (contraparte != null) ? contraparte.toString() : null);
		editor.putString("CnfCh_TesConsDepo_TipoDepo", grupo);
		editor.putString("CnfCh_TesConsDepo_Estado", estado);
		editor.commit();
		
		spnContraparte = null;
		cmbEstado = null;
		rdgGrupo.check(R.id.rdbTodos);
	}
	
	/**
	 * Inflates the form, restores the saved filters, wires the three buttons and stores 7 under
	 * CnfCh_IndexSelectedTes each time the view is built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.consulta_depositos_fragment, container, false);
    	
		cmbEstado = (Spinner)rootView.findViewById(R.id.cmbEstado);
		btnAceptar = (Button)rootView.findViewById(R.id.btnAceptar);
		btnCancelar = (Button)rootView.findViewById(R.id.btnCancelar);
		btnLimpiar = (Button)rootView.findViewById(R.id.btnLimpiar);
		datePicker1 = (DatePicker)rootView.findViewById(R.id.datePicker1);
		spnContraparte = (Spinner)rootView.findViewById(R.id.cmbContraparte);
		rdgGrupo = (RadioGroup)rootView.findViewById(R.id.rdgGrupo);
		troCuenta = (TableRow)rootView.findViewById(R.id.troCuenta);
		panConsult = (LinearLayout)rootView.findViewById(R.id.panConsult);
		
		prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        
        if(prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")) { //Distribuidor
        	troCuenta.setVisibility(View.VISIBLE);
        	String lista = "Todos" + ";;" + prefs.getString("Cuentas_Usuario", "");
        	String[] cuentas = lista.split(";;");
        	ArrayList<String> listaCta = new ArrayList<String>(Arrays.asList(cuentas));
        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, listaCta); 
        	adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        	spnContraparte.setAdapter(adapter);
        	
        	if(prefs.getString("Consulta_Deposito_Tesoreria_Cuenta", "") != null && !prefs.getString("Consulta_Deposito_Tesoreria_Cuenta", "").equals(""))
        	spnContraparte.setSelection(obtenerIndex(prefs.getString("Consulta_Deposito_Tesoreria_Cuenta", "")));
        	
        	// Applied after the last searched account, so a saved configuration value takes over
        	// the selection.
        	if(prefs.getString("CnfCh_TesConsDepo_Contraparte", "") != null && !prefs.getString("CnfCh_TesConsDepo_Contraparte", "").equals(""))
        	spnContraparte.setSelection(obtenerIndex(prefs.getString("CnfCh_TesConsDepo_Contraparte", "")));
        	
        }
        else {
        	troCuenta.setVisibility(View.GONE);
        }
        
        if(prefs.getString("Consulta_Deposito_Tesoreria_Fecha", "") != null && !prefs.getString("Consulta_Deposito_Tesoreria_Fecha", "").equals("")){
        	// Saved dates are yyyy-MM-dd, so splitting on "-" gives year, month and day. The month
        	// keeps its leading zero, for example "03".
        	String stringParts[] = prefs.getString("Consulta_Deposito_Tesoreria_Fecha", "").split("-");
        	datePicker1.yearDisplay.setText(stringParts[0]);
			datePicker1.monthDisplay.setText(stringParts[1]);
			datePicker1.dayDisplay.setText(stringParts[2]);
        }
        
        if(prefs.getString("CnfCh_TesConsDepo_Fecha", "") != null && !prefs.getString("CnfCh_TesConsDepo_Fecha", "").equals("")){
        	String stringParts[] = prefs.getString("CnfCh_TesConsDepo_Fecha", "").split("-");
        	datePicker1.yearDisplay.setText(stringParts[0]);
			datePicker1.monthDisplay.setText(stringParts[1]);
			datePicker1.dayDisplay.setText(stringParts[2]);
        }
        
        // Maps the stored state letter to a spinner position: C to 1, P to 2, A to 3 and any other
        // letter to 0. These positions must match the order of the cmbEstado entries, whose first
        // letters are the ones saved.
        if(prefs.getString("Consulta_Deposito_Tesoreria_Estado", "") != null && !prefs.getString("Consulta_Deposito_Tesoreria_Estado", "").equals("")){
        	if(prefs.getString("Consulta_Deposito_Tesoreria_Estado", "").equals("P")){
        		cmbEstado.setSelection(2);
        	}
        	else 
        		if(prefs.getString("Consulta_Deposito_Tesoreria_Estado", "").equals("C")){
            		cmbEstado.setSelection(1);
            	}
        		else
        			if(prefs.getString("Consulta_Deposito_Tesoreria_Estado", "").equals("A")){
                		cmbEstado.setSelection(3);
                	}
        			else{
        				cmbEstado.setSelection(0);
        			}
        }
        else
        	if(prefs.getString("Consulta_Deposito_Tesoreria_Estado", "").equals("")){
        		cmbEstado.setSelection(0);
        	}
        
        // Same mapping as above, applied second so that the saved configuration state wins.
        if(prefs.getString("CnfCh_TesConsDepo_Estado", "") != null && !prefs.getString("CnfCh_TesConsDepo_Estado", "").equals("")){
        	if(prefs.getString("CnfCh_TesConsDepo_Estado", "").equals("P")){
        		cmbEstado.setSelection(2);
        	}
        	else 
        		if(prefs.getString("CnfCh_TesConsDepo_Estado", "").equals("C")){
            		cmbEstado.setSelection(1);
            	}
        		else
        			if(prefs.getString("CnfCh_TesConsDepo_Estado", "").equals("A")){
                		cmbEstado.setSelection(3);
                	}
        			else{
        				cmbEstado.setSelection(0);
        			}
        }
        
        // D checks rdbDepo and E checks rdbEfvo. Any other value leaves the group as the layout
        // sets it.
        if(prefs.getString("Consulta_Deposito_Tesoreria_TipoDepo", "") != null && !prefs.getString("Consulta_Deposito_Tesoreria_TipoDepo", "").equals("")){
        	if(prefs.getString("Consulta_Deposito_Tesoreria_TipoDepo", "").equals("D")){
        		rdgGrupo.check(R.id.rdbDepo);
        	}
        	else 
        		if(prefs.getString("Consulta_Deposito_Tesoreria_TipoDepo", "").equals("E")){
            		rdgGrupo.check(R.id.rdbEfvo);
            	}
        }
        
        // Applied after the last search's type, so the saved configuration value wins.
        if(prefs.getString("CnfCh_TesConsDepo_TipoDepo", "") != null && !prefs.getString("CnfCh_TesConsDepo_TipoDepo", "").equals("")){
        	if(prefs.getString("CnfCh_TesConsDepo_TipoDepo", "").equals("D")){
        		rdgGrupo.check(R.id.rdbDepo);
        	}
        	else 
        		if(prefs.getString("CnfCh_TesConsDepo_TipoDepo", "").equals("E")){
            		rdgGrupo.check(R.id.rdbEfvo);
            	}
        }
        
        btnAceptar.setOnClickListener(new SearchClickListener(this));
        btnCancelar.setOnClickListener(new DepositQueryCancelClickListener(this));
        btnLimpiar.setOnClickListener(new ClearClickListener(this));
        
        configPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putInt("CnfCh_IndexSelectedTes", 7);
		editor.commit();
		    	
		return rootView;
	}
}
