/*
 * Clears the eight saved form keys and replaces the sale form in containerV with the product list,
 * discarding the sale in progress.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ResetRechargeClickListener implements View.OnClickListener {
	final VenderRecargaFragment fragment;

	ResetRechargeClickListener(VenderRecargaFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		SharedPreferences.Editor prefsEditor;
		// This line calls getActivity without a check, so the fragment must be attached when the
		// button is pressed.
		fragment.authPreferences = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		prefsEditor = fragment.authPreferences.edit();
		prefsEditor.remove("CnfCh_RecMonto");
		prefsEditor.remove("CnfCh_RecArea");
		prefsEditor.remove("CnfCh_RecNumero");
		prefsEditor.remove("CnfCh_DocMonto");
		prefsEditor.remove("CnfCh_DocTipoDoc");
		prefsEditor.remove("CnfCh_DocNumDoc");
		prefsEditor.remove("CnfCh_CodMonto");
		prefsEditor.remove("CnfCh_CodCodigo");
		prefsEditor.commit();
		VenderRecargaProductosFragment productosFrag = new VenderRecargaProductosFragment();
		android.app.FragmentTransaction transaction;
		// With the fragment detached, the transaction comes from fragment.context, which must then
		// be an Activity or the cast throws.
		if (fragment.getFragmentManager() != null) {
			transaction = fragment.getFragmentManager().beginTransaction();
		} else {
			transaction = ((Activity) fragment.context).getFragmentManager().beginTransaction();
		}
		transaction.replace(R.id.containerV, productosFrag).commit();
	}
}
