/*
 * Cancel button of the suggestion form: it drops the draft saved under CnfCh_Sugerencia, clears
 * the text field and replaces R.id.container with a new MenuFragment.
 */
package com.ixlavex.gvpmobile;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class CancelSugerenciaClickListener implements View.OnClickListener
{ 
	final SugerenciaFragment fragment;
	
	CancelSugerenciaClickListener(SugerenciaFragment sugerenciafragment)
	{
       this.fragment = sugerenciafragment;
	}
	
	public final void onClick(View view)
	{fragment.preferences = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
	SharedPreferences.Editor editor = fragment.preferences.edit();
	// Removing the key stops SugerenciaFragment.onCreateView from restoring this abandoned text
	// the next time the form opens.
	editor.remove("CnfCh_Sugerencia");
	editor.commit();  
    fragment.suggestionText.setText(null);
    MenuFragment frag = new MenuFragment();
	FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
	ft.replace(R.id.container, frag);
	ft.commit();
	}
}
