/*
 * Runs a confirmed top-up. It blocks the screen with a progress dialog and copies the stored
 * password and client number onto the shared fragment. It then calls the product-code lookup and
 * after that the submit, all on the fragment reached through the validation listener.
 */
package com.ixlavex.gvpmobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RechargeConfirmOkListener implements DialogInterface.OnClickListener {
	final RechargeValidationClickListener validator;

	RechargeConfirmOkListener(RechargeValidationClickListener validator) {
		this.validator = validator;
	}

	/**
	 * Yes button of the confirmation dialog. It shows a progress dialog the user cannot cancel,
	 * then looks up the product code and starts the top-up submit.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// A detached fragment returns null here, so the fragment's saved context is used instead.
		if (validator.fragment.getActivity() != null) {
			// It is indeterminate and not cancelable, so the user cannot back out while the submit
			// runs.
			validator.fragment.progreso = ProgressDialog.show(validator.fragment.getActivity(), "Por favor espere", "Realizando recarga", true, false);
		} else {
			validator.fragment.progreso = ProgressDialog.show(validator.fragment.context, "Por favor espere", "Realizando recarga", true, false);
		}
		// The submit task reads these two fields, so they must be set before it starts.
		validator.fragment.password = validator.fragment.authPreferences.getString("Auth_Clave", "");
		// Missing keys give an empty password and client 0, and nothing here stops the top-up for
		// them.
		validator.fragment.client = validator.fragment.authPreferences.getInt("Auth_Cliente", 0);
		// The lookup is called before realizarRecarga, so the product code is set first.
		validator.fragment.cargarCodigoProducto();
		validator.fragment.realizarRecarga();
	}
}
