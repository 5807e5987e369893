/*
 * Dialog click handler with an empty body. Pressing its button starts no account request; only the
 * dialog's own handling runs.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

final class AccountCreateCancelListener implements DialogInterface.OnClickListener
{
	AccountCreateCancelListener(AddressSubmitClickListener submitListener) 
	{
		this.submitListener = submitListener;
	}

	final AddressSubmitClickListener submitListener;
	
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
