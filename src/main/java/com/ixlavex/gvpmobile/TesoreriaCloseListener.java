/*
 * Leaves the treasury area by storing -1 under CnfCh_IndexSelectedTes and then replacing the outer
 * container, not containerV, with MenuFragment.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class TesoreriaCloseListener implements View.OnClickListener {

	final TesoreriaFragment fragment;

	TesoreriaCloseListener(TesoreriaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The preferences handle is stored in the fragment's prefs field, which
		// TesoreriaMenuClickListener also reads for Auth_Rol.
		fragment.prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        
    	SharedPreferences.Editor editor = fragment.prefs.edit();
		editor.putInt("CnfCh_IndexSelectedTes", -1);
	    editor.commit();
		
	    MenuFragment menuFragment = new MenuFragment();
		fragment.getFragmentManager().beginTransaction().replace(R.id.container, menuFragment).commit();		
	}
}
