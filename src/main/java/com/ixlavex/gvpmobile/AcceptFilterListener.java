/*
 * Saves the filter from the account filter screen and opens the account list. The checked radio
 * button becomes a type code and the name field becomes a description. Both are written to
 * preferences before an AccountListFragment, which reads those keys, replaces the container.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class AcceptFilterListener implements View.OnClickListener{
	
	final AccountFilterFragment fragment;
	
	AcceptFilterListener(AccountFilterFragment fragment){		
		this.fragment = fragment;		
	}
	
	public final void onClick(View v) {
		// Stays null when neither type button is checked, which means no type filter.
		String accountType = null;
		if (fragment.typeGroup.getCheckedRadioButtonId() == R.id.rdbDist) accountType = "DIST";
		else if (fragment.typeGroup.getCheckedRadioButtonId() == R.id.rdbPdv) accountType = "PV";
		String description = null;
		if (!fragment.nameInput.getText().toString().equals("")) {
			description = fragment.nameInput.getText().toString();
		}
		SharedPreferences settings = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putString("Tipo_Cuenta_Filtro", accountType);
		editor.putString("Descripcion_Cuenta_Filtro", description);
		// Committed before the list fragment is created because its onCreateView reads these keys;
		// a null value removes the key, so the list falls back to its empty default.
		editor.commit();
		AccountListFragment accountListFragment = new AccountListFragment();
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, accountListFragment).commit();
	
		
		
	}

}
