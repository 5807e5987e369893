/*
 * Handles taps on the query-type grid. It first clears the saved parameters of the chosen query,
 * so that form opens without the last account, product and date. It then replaces the main
 * container with that form.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class TipoItemClickListener implements AdapterView.OnItemClickListener {
    final ConsultaTipoFragment fragment;

    TipoItemClickListener(final ConsultaTipoFragment consultaTipoFragment) {
        fragment = consultaTipoFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Fragment myFragment;


        SharedPreferences authEditPrefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = authEditPrefs.edit();

        // Only positions 0 and 1 are handled; any other position commits nothing and does not
        // switch screens.
        switch (position) {
            case 0:
                // Cta Cte
                editor.putString("Consulta_CtaCte_Contraparte", null);
                editor.putString("Consulta_CtaCte_Producto", null);
                editor.putString("Consulta_CtaCte_Fecha", null);
                editor.commit();

                myFragment = new ConsultaCtaCteFragment();
                fragment.getFragmentManager().beginTransaction().replace(R.id.containerV,
                        myFragment).commit();

                break;
            // Putting null removes each key, so the pending form's checks for non-empty values
            // fail and it skips restoring the last query's account and date; keys prefixed CnfCh_
            // are not touched.
            case 1:
                // Pendientes
                editor.putString("Consulta_CtaCtePend_Contraparte", null);
                editor.putString("Consulta_CtaCtePend_Producto", null);
                editor.putString("Consulta_CtaCtePend_Fecha", null);
                editor.commit();

                myFragment = new ConsultaCtaCtePendFragment();
                fragment.getFragmentManager().beginTransaction().replace(R.id.containerV,
                        myFragment).commit();
        }

    }

}
