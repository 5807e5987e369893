/*
 * Opens the suggestions screen from the menu. It stores a null CnfCh_Sugerencia, then puts
 * SugerenciasMenuFragment in R.id.container and SugerenciaFragment in R.id.containerV.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class SuggestionClickListener implements View.OnClickListener {

  final MenuFragment menu;

  SuggestionClickListener(MenuFragment menuFragment) {
    this.menu = menuFragment;
  }        
  
  @Override
  public final void onClick(View view) {
    // Replaces the menu's prefs field, which bindViews had set with MODE_PRIVATE.
    menu.prefs = menu.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
    SharedPreferences.Editor editor = menu.prefs.edit();
    String sugerencia = null;
    // putString with a null value removes the key, so any saved suggestion text is cleared before
    // the form opens.
    editor.putString("CnfCh_Sugerencia", sugerencia);
    editor.commit();
    Fragment fragment = new SugerenciasMenuFragment();
    menu.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    Fragment fragment2 = new SugerenciaFragment();
    menu.getFragmentManager().beginTransaction().replace(R.id.containerV, fragment2).commit(); 
  }
}
