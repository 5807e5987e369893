/*
 * Dialog button handler that starts a new balance query for the document fragment and then
 * replaces the containerV area with a new VenderRecargaProductosFragment; the replacement is not
 * added to the back stack.
 */
package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Refreshes the balance and returns to the product list.
 */
final class ErrorImpresionDialogListener implements DialogInterface.OnClickListener {
	final VenderDocumentoFragment fragment;

	ErrorImpresionDialogListener(VenderDocumentoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		VenderDocumentoFragment.startSaldoQuery(fragment);
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, new VenderRecargaProductosFragment()).commit();
	}
}
