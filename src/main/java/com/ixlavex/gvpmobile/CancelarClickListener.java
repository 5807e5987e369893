/*
 * Runs on a button click. The drafts are wiped first, and the product list is then shown in
 * containerV without a back stack entry, so back does not return to the cleared form.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Clears the saved recharge, document and code form values, then returns to the product list.
 */
final class CancelarClickListener implements View.OnClickListener {
	final VenderDocumentoFragment fragment;

	CancelarClickListener(VenderDocumentoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		clearSavedValues(fragment.getActivity());
		fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, new VenderRecargaProductosFragment()).commit();
	}

	/** Removes the saved recharge, document and code form values, so the next sale starts empty. */
	static void clearSavedValues(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		editor.remove("CnfCh_RecMonto");
		editor.remove("CnfCh_RecArea");
		editor.remove("CnfCh_RecNumero");
		editor.remove("CnfCh_DocMonto");
		editor.remove("CnfCh_DocTipoDoc");
		editor.remove("CnfCh_DocNumDoc");
		editor.remove("CnfCh_CodMonto");
		editor.remove("CnfCh_CodCodigo");
		// All eight removals apply in one synchronous commit, and absent keys are simply skipped.
		editor.commit();
	}
}
