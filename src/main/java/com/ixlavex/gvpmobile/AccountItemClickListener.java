/*
 * Opens the sell-balance dialog when an account row is tapped. It takes the account name from the
 * row, stores it on the fragment and builds the dialog. The dialog's amount field and radio group
 * are published through fragment fields, so the confirm and close listeners attached here read the
 * same fragment state.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener{
	
	final AccountListFragment fragment;
		
	AccountItemClickListener(AccountListFragment fragment){
		this.fragment = fragment;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// A null view keeps the previous selectedAccount, so the dialog shows whatever name it
		// held before.
		if(view != null){
		
			LinearLayout row = (LinearLayout) view;
			// Assumes each row is a LinearLayout whose second child is the name label.
			TextView label = (TextView) row.getChildAt(1);
			fragment.selectedAccount = label.getText().toString();
		
		}
		
		Activity context = fragment.getActivity();
		
		
		
		// A new dialog is built on every tap and replaces the fragment's amountDialog reference.
		fragment.amountDialog = new Dialog(fragment.getActivity());
		fragment.amountDialog.setContentView(R.layout.dialogdarsaldo);
		fragment.amountDialog.setTitle("Dar saldo");
		fragment.amountDialog.setCancelable(true);
		fragment.amountInput = (TextView)fragment.amountDialog.findViewById(R.id.txtMonto);		
		TextView accountLbl = (TextView)fragment.amountDialog.findViewById(R.id.txtCuenta);
		fragment.typeGroup = (RadioGroup) fragment.amountDialog.findViewById(R.id.rdgGrupo);
		accountLbl.setText(fragment.selectedAccount);
		
		Button okButton = (Button)fragment.amountDialog.findViewById(R.id.btnAceptar);
		Button closeButton = (Button)fragment.amountDialog.findViewById(R.id.btnCerrar);
		
		closeButton.setOnClickListener(new CloseAmountDialogListener(fragment));
		okButton.setOnClickListener(new AmountConfirmListener(fragment,context));
		fragment.amountDialog.show();

        
	}
	
	

}
