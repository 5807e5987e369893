package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;

/**
 * Back button. It returns to the form the list was opened from.
 */
final class BackToFormClickListener implements View.OnClickListener {
    final ConsultaCtaCteListFragment fragment;

    BackToFormClickListener(final ConsultaCtaCteListFragment consultaCtaCteListFragment) {
        fragment = consultaCtaCteListFragment;
    }

    @Override
    public final void onClick(View v) {
        // Check origin field in shared preferences
        if (fragment.authPrefs.getString("Origen_Consulta_CtaCte", "").equals("ctacte") == true) {
            // Change display from 'list' to 'ctacte form'
            Fragment myFragment = new ConsultaCtaCteFragment();
            fragment.getFragmentManager().beginTransaction().replace(R.id.containerV,
                    myFragment).commit();
        } else {
            // Change display from 'list' to 'pending form'
            Fragment myFragment = new ConsultaCtaCtePendFragment();
            fragment.getFragmentManager().beginTransaction().replace(R.id.containerV,
                    myFragment).commit();

        }
    }

}
