/*
 * Shows the account filter form: a name field, a type radio group, and accept, cancel and clear
 * buttons wired to their listeners. onCreateView fills the form from the saved filter keys first
 * and then from the CnfCh_ keys, so non-empty values saved on a configuration change take
 * precedence. onConfigurationChanged writes the current form into those CnfCh_ keys and checks
 * rdbTodos. Every read and write uses the preferences file named AUTHENTICATION_FILE_NAME.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

public final class AccountFilterFragment extends Fragment{
	
	/**
	 * AcceptFilterListener and ClearFilterListener read and change these views directly through
	 * the fragment.
	 */
	EditText nameInput;
	RadioGroup typeGroup;
	Button acceptButton, cancelButton, clearButton;
	View rootView;
	SharedPreferences prefs;
	SharedPreferences settings;
	
	 
 	 @Override
 	 public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        settings = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = settings.edit();	
		String accountType = null;
		// Maps the checked button to the same codes the accept listener stores: DIST, PV, or null
		// for any other choice.
		if (typeGroup.getCheckedRadioButtonId() == R.id.rdbDist) accountType = "DIST";
		else if (typeGroup.getCheckedRadioButtonId() == R.id.rdbPdv) accountType = "PV";
		String description = nameInput.getText().toString();  
		editor.putString("CnfCh_Descripcion", description);
		editor.putString("CnfCh_Tipo_Depo", accountType);
		editor.commit();
		nameInput = null;
		typeGroup.check(R.id.rdbTodos);
     }
	
	
		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container,
		        final Bundle savedInstanceState) {
			
			rootView = inflater.inflate(R.layout.consulta_cuenta_fragment, container, false);

			acceptButton = (Button)rootView.findViewById(R.id.btnAceptar);
			cancelButton = (Button)rootView.findViewById(R.id.btnCancelar);
			clearButton = (Button)rootView.findViewById(R.id.btnLimpiar);
			typeGroup = (RadioGroup)rootView.findViewById(R.id.rdgGrupo);
			nameInput = (EditText)rootView.findViewById(R.id.txtNombre);
			
			prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
			
			// This is the filter saved by the last accept. A missing or empty description leaves
			// the field as inflated.
			if(prefs.getString("Descripcion_Cuenta_Filtro","") != null && !prefs.getString("Descripcion_Cuenta_Filtro","").equals("")){
					nameInput.setText(prefs.getString("Descripcion_Cuenta_Filtro",""));
			}
			if(prefs.getString("Tipo_Cuenta_Filtro","") != null && !prefs.getString("Tipo_Cuenta_Filtro","").equals("")){
					if(prefs.getString("Tipo_Cuenta_Filtro","").equals("DIST")){
						typeGroup.check(R.id.rdbDist);
					}else if(prefs.getString("Tipo_Cuenta_Filtro","").equals("PV")){
						typeGroup.check(R.id.rdbPdv);
					}
			}
			
			// Runs after the saved-filter block, so a non-empty value stored on a configuration
			// change overrides it.
			if(prefs.getString("CnfCh_Descripcion","") != null && !prefs.getString("CnfCh_Descripcion","").equals("")){
					nameInput.setText(prefs.getString("CnfCh_Descripcion",""));
			}
			if(prefs.getString("CnfCh_Tipo_Depo","") != null && !prefs.getString("CnfCh_Tipo_Depo","").equals("")){
					if(prefs.getString("CnfCh_Tipo_Depo","").equals("DIST")){
						typeGroup.check(R.id.rdbDist);
					}else if(prefs.getString("CnfCh_Tipo_Depo","").equals("PV")){
						typeGroup.check(R.id.rdbPdv);
					}
			}	

			
			
			acceptButton.setOnClickListener(new AcceptFilterListener(this));
			
			cancelButton.setOnClickListener(new CancelFilterListener(this));
			
			clearButton.setOnClickListener(new ClearFilterListener(this));
			
			
			settings = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
			SharedPreferences.Editor editor = settings.edit();
			// Stores 7 under CnfCh_IndexSelectedSis; AccountListFragment writes 10 to the same key
			// when it builds its view.
			editor.putInt("CnfCh_IndexSelectedSis", 7);
			editor.commit();
			
			return rootView;
		}
	
 	 
}
