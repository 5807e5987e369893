/*
 * Builds the balance sale form for the product stored under SaldoSeleccionado. It shows the last
 * stored balance, fills the counterpart account spinner, and restores the amount, notes and
 * counterpart saved by onConfigurationChanged. Its package-visible fields are shared state:
 * VenderSaldoAceptarListener fills clave, cliente and codigoProducto, ConfirmarSiListener sets
 * progressDialog, and VenderSaldoTask reads the form and writes resultado.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class VenderSaldoFragment extends Fragment {
	TextView montoText;
	TextView observacionesText;
	Spinner cuentaSpinner;
	TextView saldoActualText;
	SharedPreferences authPreferences;
	View view;
	String usuario;
	Integer cuenta;
	Integer cliente;
	String clave;
	String saldoActual;	
	SharedPreferences preferences;
	// resultado de la venta devuelto por el servicio
	Object resultado;

    ProgressDialog progressDialog;
    String producto;
    
    /**
     * Stays 0 until VenderSaldoAceptarListener picks a code from the product name.
     */
    Integer codigoProducto = 0;
    
    // return the index of a cuenta
    private int indexOfCuenta(String cuentaParam) {
	// Accounts are stored as ";;"-separated entries, and the text before the first '-' is the
	// account number. Example: "12-A;;34-B" with "34" returns 1; no match returns 0, which selects
	// the first entry.
	String[] cuentas = (this.authPreferences.getString("Cuentas_Usuario_Sin_Plat", "")).split(";;");
	for(int j = 0; j < cuentas.length; j++) {
	    String cuenta = cuentas[j].split("-")[0].toString();
	    if (cuenta.equals(cuentaParam)) {
		return j;
	    }
	}
	return 0;
    }
    
    final void navigateToTesoreria() {
	Fragment newFragment = new TesoreriaFragment();
	getFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
    }

	
	/*
	 * Save state of the form
	 * 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
		// Guardar estado del form
		this.preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		Editor prefEditor = this.preferences.edit();
		
    	Integer cuentaContraPart = 0;
		String cuenta = this.cuentaSpinner.getSelectedItem().toString().split("-")[0];
		if (cuenta != null && !cuenta.equals("Todos")) {
		    cuentaContraPart = Integer.valueOf(cuenta);
		}
		// Saved under the CnfCh_ keys that onCreateView reads back to refill the form.
		prefEditor.putString("CnfCh_TesVent_Monto", this.montoText.getText().toString());					
		prefEditor.putString("CnfCh_TesVent_Obs", this.observacionesText.getText().toString());
		prefEditor.putString("CnfCh_TesVent_Contrap", cuentaContraPart.toString());
		prefEditor.commit();			
		
		// Liberar componentes
		montoText = null;
		// These references are cleared along with montoText and are set again only when
		// onCreateView runs.
		observacionesText = null;
		cuentaSpinner = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
       
	    this.view = inflater.inflate(R.layout.vender_saldo_fragment, container, false);

	    // leer preferencias del usuario     
	    this.authPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);  
	    // Auth_Usuario and Auth_Cuenta come from the same preference file the tap listeners write
	    // to; missing values give "" and 0.
	    this.usuario = this.authPreferences.getString("Auth_Usuario", "");
	    this.cuenta = this.authPreferences.getInt("Auth_Cuenta", 0);

	    // Holds "VIRTUAL", "SUBE" or "COBROS" when reached through VenderSaldoProductoFragment; it
	    // selects the balance key below and the product code in VenderSaldoAceptarListener.
	    this.producto = this.authPreferences.getString("SaldoSeleccionado", "");

	    /* Mostrar el tipo de producto */
	    TextView datosText = (TextView) this.view.findViewById(R.id.txtDatos);
	    if (datosText != null) {
		datosText.setText("Producto: " + this.producto);
	    }

	    this.montoText = (TextView) this.view.findViewById(R.id.txtMonto);
	    this.observacionesText = (TextView) this.view.findViewById(R.id.txtObservaciones);    
	    this.cuentaSpinner =  (Spinner) this.view.findViewById(R.id.cmbCuenta);

	    this.saldoActualText = (TextView) this.view.findViewById(R.id.txtSaldoActual);

	    // recupera el último saldo off line
	    if (this.producto.equals("VIRTUAL")) {
		// The match here is exact and case-sensitive: VIRTUAL reads Saldo_Virtual, SUBE reads
		// Saldo_Sube, and anything else, such as COBROS, reads Saldo_Cobro.
		this.saldoActual = this.authPreferences.getString("Saldo_Virtual", "");
	    } else if(this.producto.equals("SUBE")) {
		this.saldoActual = this.authPreferences.getString("Saldo_Sube", "0");
	    } else {
		this.saldoActual = this.authPreferences.getString("Saldo_Cobro", "0");
	    }
	    // The stored balance must parse as a double; a SUBE or Cobro balance the last reply left
	    // out reads as zero. GERMAN locale groups with "." and uses "," for decimals: 1234.5 shows
	    // as "$ 1.234,50".
	    this.saldoActualText.setText("$ " + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(this.saldoActual)));

	    // cuentas del usuario para el selector de contraparte
	    String[] cuentas = this.authPreferences.getString("Cuentas_Usuario_Sin_Plat", "").split(";;");
	    // Copying into an ArrayList gives the adapter a resizable list; with no stored accounts,
	    // the split yields one empty entry.
	    List<String> listaCuentas = new ArrayList<String>(Arrays.asList(cuentas));
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, listaCuentas);        
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    this.cuentaSpinner.setAdapter(dataAdapter);        	    

	    // Set previous values
	    if (authPreferences.getString("CnfCh_TesVent_Contrap", "") != null 
		    && authPreferences.getString("CnfCh_TesVent_Contrap", "").equals("") == false) {
		// A saved counterpart re-selects its account; a saved "0" selects an account numbered 0 if
		// one exists, otherwise the first entry.
		int index = indexOfCuenta(authPreferences.getString("CnfCh_TesVent_Contrap", ""));
		this.cuentaSpinner.setSelection(index);
	    }

	    // Amount and notes come back from the saved CnfCh_ values; a missing or empty value clears
	    // the field.
	    if (authPreferences.getString("CnfCh_TesVent_Monto", null) != null 
		    && authPreferences.getString("CnfCh_TesVent_Monto", null).length() > 0) {
		this.montoText.setText(authPreferences.getString("CnfCh_TesVent_Monto", null));
	    } else {
		this.montoText.setText("");
	    }

	    if (authPreferences.getString("CnfCh_TesVent_Obs", null) != null 
		    && authPreferences.getString("CnfCh_TesVent_Obs", null).length() > 0) {
		this.observacionesText.setText(authPreferences.getString("CnfCh_TesVent_Obs", null));
	    } else {
		this.observacionesText.setText("");
	    }

	    Button btnCancelar = (Button) this.view.findViewById(R.id.btnCancelar);
	    btnCancelar.setOnClickListener(new VenderSaldoCancelarListener(this));
	    Button btnAceptar = (Button) this.view.findViewById(R.id.btnAceptar);
	    btnAceptar.setOnClickListener(new VenderSaldoAceptarListener(this));

	    // NAVEGACION Asigna el IndexSelectedTes
	    this.preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
		    Context.MODE_APPEND);
	    Editor preferencesEditor = this.preferences.edit();
	    // Records 12 under CnfCh_IndexSelectedTes each time the form is built.
	    preferencesEditor.putInt("CnfCh_IndexSelectedTes", 12);
	    preferencesEditor.commit();

	    return this.view;
	}	

}
