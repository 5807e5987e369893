package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

final class DepositSuccessDialogListener implements DialogInterface.OnClickListener {
	
	final SubmitDepositTask submitDepositTask;
	
	DepositSuccessDialogListener(SubmitDepositTask submitDepositTask) {
		this.submitDepositTask = submitDepositTask;
	}
	
	/**
	 * Leaves the deposit form by replacing container with a new TesoreriaFragment. No back stack
	 * entry is added. A form a rotation has replaced goes through its activity's fragment manager.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		
		TesoreriaFragment fragment = new TesoreriaFragment();
		
		FragmentTransaction ft = (submitDepositTask.depositFragment.getFragmentManager() != null ? submitDepositTask.depositFragment.getFragmentManager()
				: ((Activity) submitDepositTask.depositFragment.context).getFragmentManager()).beginTransaction();
			
		ft.replace(R.id.container, fragment).commit();	
	}
}
