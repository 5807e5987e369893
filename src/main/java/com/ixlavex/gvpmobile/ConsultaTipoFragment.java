/*
 * Shows the menu that chooses between the current-account query and the pending-items query. It
 * builds a two-item grid through ButtonListAdapter, and TipoItemClickListener turns taps on it
 * into a switch to the matching form. It also records 5 as the open option in the shared
 * preferences file.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public final class ConsultaTipoFragment extends Fragment {

    GridView gridView;
    FragmentManager fragmentManager;
    // Auxiliary control for activity restart
    SharedPreferences authPrefs;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        // No container, no view
        if (container == null) {
            // Without a parent container nothing is inflated and no preference is written.
            return null;
        }

        // Retain this instance's configuration for subsequent calls to Activity.onCreate()
        setRetainInstance(true);

        rootView = inflater.inflate(R.layout.consulta_ctacte_tipo_fragment, container, false);

        // Access Grid element and set adapter
        gridView = (GridView)rootView.findViewById(R.id.gridviewProd);

        // Initialize operations
        if (fragmentManager == null) {
            // setRetainInstance keeps this object when the activity is recreated, so the manager
            // fetched on the first call is reused on later calls.
            fragmentManager = getFragmentManager();
        }

        // The order matters: TipoItemClickListener treats position 0 as the current-account form
        // and position 1 as the pending form.
        String [] prArray = {"CTA. CTE.", "PENDIENTES"};
        int screenWidth = getResources().getConfiguration().smallestScreenWidthDp;
        ButtonListAdapter imAdapter = new ButtonListAdapter(getActivity(), prArray, screenWidth,
                0);

        gridView.setAdapter(imAdapter);

        gridView.setOnItemClickListener(new TipoItemClickListener(this));

        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = authPrefs.edit();
        editor.putInt("CnfCh_IndexSelectedCon", 5);
        editor.commit();
        return rootView;
    }

}
