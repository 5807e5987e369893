/*
 * Shows the claims submenu as two grid buttons and passes clicks to ReclamosItemClickListener. It
 * stores 4 in CnfCh_IndexSelectedSis so the configuration-change handler in SistemaFragment can
 * rebuild this screen after a rotation.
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

/**
 * Clase que contiene el menu de Reclamos. Contiene fragmentos.
 */
public class SistemaReclamosFragment extends Fragment {

    GridView gridView;
    FragmentManager fragmentManager;
    SharedPreferences prefs;

    /**
     * Does nothing beyond the framework call. Restoring this screen after rotation is handled by
     * SistemaFragment through the stored index.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sin contenedor no hay vista
        if (container == null) {
            return null;
        }

        setRetainInstance(true);
        View view = inflater.inflate(R.layout.sistema_reclamos_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.gridviewProd);

        // Obtiene el administrador de fragmentos
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }

        // Crea el menu como un arreglo de cadenas
        String[] menu = new String[]{"AGREGAR", "CONSULTAR"};


        // The selected index passed to the adapter is always 0 here.
        gridView.setAdapter(new MenuButtonAdapter(getActivity(), menu, getResources().getConfiguration().smallestScreenWidthDp, 0));
        gridView.setOnItemClickListener(new ReclamosItemClickListener(this));
        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        // 4 is the index SistemaFragment maps back to this fragment. commit writes it
        // synchronously.
        editor.putInt("CnfCh_IndexSelectedSis", 4);
        editor.commit();

        return view;

    }


}
