/*
 * Handles the pending form's cancel button by replacing the form with a new ConsultaFragment in
 * the container with id container, not containerV, where the query screens are placed.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ConsultaCtaCtePendFragment fragment;

    CancelClickListener(final ConsultaCtaCtePendFragment consultaCtaCtePendFragment) {
        fragment = consultaCtaCtePendFragment;
    }

    @Override
    public final void onClick(View v) {
        Fragment myFragment = new ConsultaFragment();
        fragment.getFragmentManager().beginTransaction().replace(R.id.container, myFragment).commit();
    }

}
