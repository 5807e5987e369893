/*
 * Starts loading cities when a spinner item is selected, but only while nothing is stored under
 * CnfCh_Cuenta_Ciudad. Before calling loadCities, it puts an indeterminate, non-cancelable
 * progress dialog in the owner's progressDialog field.
 */
package com.ixlavex.gvpmobile;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

final class CityCheckListener implements AdapterView.OnItemSelectedListener{
	
	final AccountFormFragment owner;
	
	CityCheckListener(AccountFormFragment owner){
		this.owner = owner;
	}
	
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(this.owner.prefs.getString("CnfCh_Cuenta_Ciudad","") == null || this.owner.prefs.getString("CnfCh_Cuenta_Ciudad","").length() == 0){	
			this.owner.progressDialog = ProgressDialog.show(this.owner.getActivity(), "Por favor espere", "", true, false);
			this.owner.loadCities();
		}
		
	}
	
	public final void onNothingSelected(AdapterView<?> parent){
		
	}

}
