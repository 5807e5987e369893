/*
 * Deletes the three CnfCh_ entries from the authentication preferences, empties the three password
 * fields and replaces the container with a new SistemaFragment. Other keys in that file, such as
 * Auth_Clave written by ChangePasswordTask, are left untouched.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ClearAndReturnClickListener implements android.view.View.OnClickListener {
	final CambiarClaveFragment fragment;

	ClearAndReturnClickListener(CambiarClaveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.prefsCambio = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
         SharedPreferences.Editor prefsCambioEditor = fragment.prefsCambio.edit();
         
         prefsCambioEditor.remove("CnfCh_ClaveActual");
         prefsCambioEditor.remove("CnfCh_ClaveNueva");
         prefsCambioEditor.remove("CnfCh_ClaveConfirma");
         // Written out synchronously before the fields are emptied and the fragment is replaced.
         prefsCambioEditor.commit();

		fragment.claveActualField.setText(null);
		fragment.claveNuevaField.setText(null);
		fragment.claveConfirmaField.setText(null);
		
		SistemaFragment sistemaFragment = new SistemaFragment();
		FragmentManager fragmentManager = fragment.getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, sistemaFragment).commit();
	}
}
