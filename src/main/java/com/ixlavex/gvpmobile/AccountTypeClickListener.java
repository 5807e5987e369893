/*
 * Handles taps on the account-type menu grid by swapping the fragment shown in the containerV view
 * for the screen that matches the tapped option.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Position 0 opens AccountCreationTypeFragment. Position 1 clears the filter keys and opens
 * AccountFilterFragment. Any other position does nothing.
 */
final class AccountTypeClickListener implements AdapterView.OnItemClickListener {
   /**
    * Owning fragment; its activity and fragment manager are looked up at tap time, so it must
    * still be attached to an activity when a tap arrives.
    */
   final AccountTypeFragment fragment;

   AccountTypeClickListener(AccountTypeFragment fragment) {
      this.fragment = fragment;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      Fragment fragment;
      SharedPreferences.Editor preferencesEdit;
      switch(position) {
         case 0:
            fragment = new AccountCreationTypeFragment();
            // replace drops whatever fragment currently fills containerV, so only the new screen
            // is shown there.
            this.fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            break;
         case 1:
            // clear the account filter before opening the query screen
            preferencesEdit = this.fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
            // Putting a null string removes the key, so both filter values read as absent until
            // something stores them again.
            preferencesEdit.putString("Tipo_Cuenta_Filtro", null);
            preferencesEdit.putString("Descripcion_Cuenta_Filtro", null);
            // commit writes synchronously before the new screen is created, so the removed keys
            // are already gone when it starts.
            preferencesEdit.commit();
            fragment = new AccountFilterFragment();
            this.fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
      }
   }
}
