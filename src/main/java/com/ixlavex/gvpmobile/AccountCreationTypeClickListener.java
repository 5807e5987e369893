/*
 * Handles a tap on the account type grid. The tapped item's text before the first ";" is saved as
 * "TipoCuentaSelected", and a new AccountFormFragment replaces the grid in containerV.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class AccountCreationTypeClickListener implements AdapterView.OnItemClickListener {
	final AccountCreationTypeFragment fragment;

	AccountCreationTypeClickListener(AccountCreationTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int index, long id) {
		String buttonName = (String) fragment.gridView.getItemAtPosition(index);
		// An item without ";" splits into a one-element array, so parts[0] is the whole text, e.g.
		// "PUNTO VENTA".
		String[] parts = buttonName.split(";");
		
		SharedPreferences preferencesCambio = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor prefsCambioEditor = preferencesCambio.edit();
         
		prefsCambioEditor.putString("TipoCuentaSelected", parts[0]);
		prefsCambioEditor.commit();
		
		FragmentManager fragmentManager= null;
		 
        AccountFormFragment accountFormFragment = new AccountFormFragment();
		fragmentManager = fragment.getFragmentManager();
		// The replace is not added to the back stack, so back does not return to the type grid.
		fragmentManager.beginTransaction().replace(R.id.containerV, accountFormFragment).commit();
	}
}
