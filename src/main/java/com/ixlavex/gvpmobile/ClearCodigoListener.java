/*
 * Clears the eight saved sale-form entries from the shared preference file, then swaps a new
 * product list fragment into containerV. The sale screen restarts from product choice with no
 * saved input.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ClearCodigoListener implements android.view.View.OnClickListener {
	final VenderCodigoFragment owner;
	
	ClearCodigoListener(VenderCodigoFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Reassigns the fragment's authPrefs, so later reads through the owner use this same file.
		owner.authPrefs = owner.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor e = owner.authPrefs.edit();
		e.remove("CnfCh_RecMonto");
		e.remove("CnfCh_RecArea");
		e.remove("CnfCh_RecNumero");
		e.remove("CnfCh_DocMonto");
		e.remove("CnfCh_DocTipoDoc");
		e.remove("CnfCh_DocNumDoc");
		e.remove("CnfCh_CodMonto");
		e.remove("CnfCh_CodCodigo");
		// commit writes synchronously, so the keys are gone before the product list fragment is
		// created.
		e.commit();
		
		VenderRecargaProductosFragment recargaProductosFragment = new VenderRecargaProductosFragment();
		FragmentManager fragmentManager = owner.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// No addToBackStack call is made, so Back does not return to this screen through this
		// transaction.
		fragmentTransaction.replace(R.id.containerV, recargaProductosFragment).commit();
	}
}
