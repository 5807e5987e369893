/*
 * Leaves the filter form for SistemaFragment without saving the filter. It replaces
 * R.id.container, not the containerV used by the account screens.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class CancelFilterListener implements View.OnClickListener{
	
	final AccountFilterFragment fragment;
	
	CancelFilterListener(AccountFilterFragment fragment){		
		this.fragment = fragment;		
	}
	
	public final void onClick(View v) {
		SistemaFragment systemFragment = new SistemaFragment();
		fragment.getFragmentManager().beginTransaction().replace(R.id.container, systemFragment).commit();
	}

}
