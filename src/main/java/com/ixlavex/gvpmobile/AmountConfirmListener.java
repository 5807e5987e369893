/*
 * Handles the accept button of the sell-balance dialog. With a non-empty amount it asks for
 * confirmation naming the selected account, wiring yes to ConfirmSaleListener and no to
 * CancelConfirmListener. With an empty amount it shows an error instead. Those listeners receive
 * this object and reach the fragment through its field.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class AmountConfirmListener implements View.OnClickListener { 
	
	final AccountListFragment fragment;
	/**
	 * This is the activity captured when the row was tapped, and both dialogs are built on it.
	 */
	private final Context context;
	
	AmountConfirmListener(AccountListFragment fragment,Context context){
		this.fragment = fragment;
		this.context = context;
	}
	
	public final void onClick(View v){
		if(fragment.amountInput.getText() != null && !fragment.amountInput.getText().toString().equals("")){
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
	        dialogBuilder.setMessage("Confirme la venta de saldo al usuario ".concat(fragment.selectedAccount)).setTitle("Confirmar");
	        dialogBuilder.setNegativeButton(R.string.no, new CancelConfirmListener(this));
	        dialogBuilder.setPositiveButton(R.string.si, new ConfirmSaleListener(this));
	        AlertDialog dialog = dialogBuilder.create();
	        dialog.show();
		}else{
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
	        dialogBuilder.setMessage("Debe ingresar el monto.").setTitle("Error");
	        dialogBuilder.setNegativeButton(R.string.ok, new AmountErrorListener(this));	        
	        AlertDialog dialog = dialogBuilder.create();
	        dialog.show();
		}
		
	}
	

}
