package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Clase que contiene el menu de Solicitudes. Contiene fragmentos.
 */
public class SistemaSolicitudesFragment extends Fragment {

    GridView gridView;
    FragmentManager fragmentManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sin contenedor no hay vista
        if (container == null) {
            return null;
        }

        // The instance is retained across activity recreation, so its fields survive rotation.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.sistema_solicitudes_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.gridviewProd);

        // Obtiene el administrador de fragmentos
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }

        // Crea el menu como un arreglo de cadenas
        String[] menu = new String[]{"AGREGAR", "CONSULTAR"};
        // No CnfCh_IndexSelectedSis is stored here, so SistemaFragment does not reopen this menu
        // after rotation. It shares the labels of the claims menu but uses its own click listener.
        gridView.setAdapter(new MenuButtonAdapter(getActivity(), menu, getResources().getConfiguration().smallestScreenWidthDp, 0));
        gridView.setOnItemClickListener(new SolicitudesItemClickListener(this));

        return view;
    }


}
