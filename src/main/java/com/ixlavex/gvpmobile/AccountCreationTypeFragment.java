/*
 * Shows the two account types, "DISTRIBUIDOR" and "PUNTO VENTA", as a grid of menu buttons, and
 * taps go to AccountCreationTypeClickListener. Each time the view is built it also records 8 under
 * "CnfCh_IndexSelectedSis" in the shared authentication preferences.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public final class AccountCreationTypeFragment extends Fragment {
	
	FragmentManager fragmentManager;
	GridView gridView;
	SharedPreferences preferences;
	
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Without a container the fragment has no place in a layout. No view is built, and no
    	// listener or preference is set.
    	if(container==null){
    		return null;
    	}
    	
    	// Retaining the instance keeps this fragment object and its fields across activity
    	// recreation.
    	this.setRetainInstance(true);
    	
		View editAccounts = inflater.inflate(R.layout.cuenta_tipo_fragment,container, false);
		gridView = (GridView) editAccounts.findViewById(R.id.gridviewProd);
		// Looked up only once, so a retained instance keeps the first manager it got.
		if(fragmentManager==null)
			fragmentManager = getFragmentManager();
		String[] txtItems = { "DISTRIBUIDOR", "PUNTO VENTA" };
		gridView.setAdapter(new MenuButtonAdapter(getActivity(), txtItems,this.getResources().getConfiguration().smallestScreenWidthDp,0));
		gridView.setOnItemClickListener(new AccountCreationTypeClickListener(this));
		
		preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        
        preferencesEditor.putInt("CnfCh_IndexSelectedSis", 8);
        preferencesEditor.commit();
        
		return editAccounts;
    }
}
