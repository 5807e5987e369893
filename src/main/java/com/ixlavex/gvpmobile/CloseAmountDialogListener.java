/*
 * Closes the sell-balance dialog from its close button without starting a sale.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class CloseAmountDialogListener implements View.OnClickListener {
	
	final AccountListFragment fragment;
	
	CloseAmountDialogListener(AccountListFragment fragment){
		this.fragment = fragment;
	}
	
	public final void onClick(View v){
		fragment.amountDialog.dismiss();		
	}

}
