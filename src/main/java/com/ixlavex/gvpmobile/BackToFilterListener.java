/*
 * Returns from the account list to the filter form, which refills its fields from the filter saved
 * in preferences.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class BackToFilterListener implements View.OnClickListener{
	
	final AccountListFragment fragment;
	
	BackToFilterListener(AccountListFragment fragment){		
		this.fragment = fragment;		
	}
	
	public final void onClick(View v){
		AccountFilterFragment f = new AccountFilterFragment();
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, f).commit();
	}

}
