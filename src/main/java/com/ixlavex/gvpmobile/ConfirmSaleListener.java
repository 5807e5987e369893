/*
 * Answers yes to the sale confirmation. It closes both the confirmation and the amount dialog,
 * shows a non-cancelable wait dialog stored in fragment.progressDialog, and starts SellBalanceTask
 * for the fragment.
 */
package com.ixlavex.gvpmobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ConfirmSaleListener implements DialogInterface.OnClickListener{
	
	final AmountConfirmListener parent;
	
	ConfirmSaleListener(AmountConfirmListener parent){
		this.parent = parent;
	}
	
	 public final void onClick(DialogInterface dialog, int id) {
		 		
		parent.fragment.amountDialog.dismiss();
		dialog.dismiss();
		
		// Falls back to the saved context when the fragment has no activity.
		if(parent.fragment.getActivity() != null){
			parent.fragment.progressDialog = ProgressDialog.show(parent.fragment.getActivity(), "Por favor espere", "", true, false);
		}else{
			parent.fragment.progressDialog = ProgressDialog.show(parent.fragment.context, "Por favor espere", "", true, false);
		}
		
		SellBalanceTask sellBalanceTask = new SellBalanceTask(parent.fragment);
		sellBalanceTask.execute("");
	
	
}
}
