/*
 * Shows the system menu as a grid of buttons whose labels depend on screen orientation and on
 * whether Auth_Rol is "DIST". It clears the CnfCh_ form keys in the shared preferences every time
 * the views are bound. onCreateView wraps the inflated layout in a FrameLayout owned by the
 * fragment, so onConfigurationChanged can swap in a freshly inflated layout while the retained
 * fragment instance stays. CnfCh_IndexSelectedSis records which sub-screen is open: onCreateView
 * sets it to -1, sub-fragments such as SistemaReclamosFragment write their own index, and after a
 * configuration change that index is mapped back to a fragment in R.id.containerV.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * Clase principal que contiene el menu de Sistema. Contiene fragmentos.
 */
public class SistemaFragment extends Fragment {

    GridView gridView;
    FragmentManager fragmentManager;
    SharedPreferences prefs;
    LinearLayout volverLayout;
    /**
     * Holds the fragment's inflated layout so it can be replaced on configuration change without
     * replacing the fragment.
     */
    FrameLayout rootLayout;
    LinearLayout ingresoLayout;

    /**
     * Enlaza las vistas, arma el menu segun la orientacion y el rol, y limpia los datos de configuracion guardados
     */
    private void bindViews(View view) {

        // Selecciona la ventana del menu
        gridView = (GridView) view.findViewById(R.id.gridviewMenu);
        ingresoLayout = (LinearLayout) view.findViewById(R.id.llIngreso);
        volverLayout = (LinearLayout) view.findViewById(R.id.llVolver);

        // The click listener is attached only when the inflated layout contains an llVolver view.
        if (volverLayout != null) {
            volverLayout.setOnClickListener(new SistemaVolverClickListener(this));
        }

        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }

        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        String[] menu = null;

        // Segun la orientación de la pantalla
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")) {
                // Crea el menu como un arreglo de cadenas
                menu = new String[]{"CAMBIO CLAVE", "RECLAMOS", "ACTUALIZAR", "CUENTAS"};
            } else {
                menu = new String[]{"CAMBIO CLAVE", "RECLAMOS", "ACTUALIZAR"};
                gridView.setNumColumns(3);
            }
        } else {
            if (prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")) {
                // Crea el menu como un arreglo de cadenas
                menu = new String[]{"ADMIN", "CAMBIO CLAVE", "RECLAMOS", "VOLVER", "ACTUALIZAR", "CUENTAS"};
            } else {
                menu = new String[]{"ADMIN", "CAMBIO CLAVE", "RECLAMOS", "VOLVER", "ACTUALIZAR"};
            }
        }

        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        // The adapter receives the smallest screen width in dp and the stored sub-screen index,
        // which is 0 when the key is missing.
        gridView.setAdapter(new MenuButtonAdapter(getActivity(), menu, getResources().getConfiguration().smallestScreenWidthDp, prefs.getInt( "CnfCh_IndexSelectedSis", 0)));
        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        // bindViews also runs on each configuration change, so these form keys are cleared there
        // too, before the stored sub-screen is rebuilt. CnfCh_IndexSelectedSis itself is not
        // removed.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("CnfCh_ClaveActual");
        editor.remove( "CnfCh_ClaveNueva");
        editor.remove("CnfCh_ClaveConfirma");
        editor.remove("CnfCh_Reclamo");
        editor.remove( "CnfCh_Reclamo_Fecha_Mes");
        editor.remove("CnfCh_Reclamo_Fecha_Anio");
        editor.remove("CnfCh_Reclamo_Fecha_Dia");
        editor.remove("CnfCh_Reclamo_Fecha");
        editor.remove("CnfCh_Reclamo_Estado");
        editor.remove( "CnfCh_Descripcion");
        editor.remove("CnfCh_Tipo_Depo");
        editor.remove("CnfCh_Cuenta_Usuario");
        editor.remove("CnfCh_Cuenta_Descripcion");
        editor.remove("CnfCh_Cuenta_Lista");
        editor.remove("CnfCh_Cuenta_Calle");
        editor.remove("CnfCh_Cuenta_Numero");
        editor.remove("CnfCh_Cuenta_Cp");
        editor.remove("CnfCh_Cuenta_Telefono");
        editor.remove("CnfCh_Cuenta_Mail");
        editor.remove("CnfCh_Cuenta_Provincia");
        editor.remove("CnfCh_Cuenta_Ciudad");
        editor.remove("CnfCh_Cuenta_Page");
        editor.commit();

        gridView.setOnItemClickListener(new SistemaItemClickListener(this));
    }

    /**
     * Vuelve a dibujar la vista y restaura el fragmento que estaba seleccionado
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // rootLayout is created in onCreateView, so this relies on the view already existing. The
        // old menu views are dropped and a fresh layout is inflated for the new configuration.
        rootLayout.removeAllViews();
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.sistema_fragment, null);
        bindViews(rootView);
        rootLayout.addView(rootView);
        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

        // Only indexes above 0 restore a sub-screen. The -1 written by onCreateView, or a 0,
        // leaves just the menu. For example, SistemaReclamosFragment stores 4, so after a rotation
        // the chain below rebuilds it. Values outside 1 to 11 restore nothing.
        if (prefs.getInt("CnfCh_IndexSelectedSis", -1) > 0) {
            if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 11) {
                CambiarClaveFragment ccf = new CambiarClaveFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, ccf).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 1) {
                ClaimAddFragment claimAddFragment = new ClaimAddFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, claimAddFragment).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 2) {
                SystemUpdateFragment systemUpdateFragment = new SystemUpdateFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, systemUpdateFragment).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 3) {
                AccountFormFragment accountFormFragment = new AccountFormFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, accountFormFragment).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 4) {
                SistemaReclamosFragment srf = new SistemaReclamosFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, srf).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 5) {
                ConsultaReclamosFragment consultaReclamosFragment = new ConsultaReclamosFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, consultaReclamosFragment).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 6) {
                AccountTypeFragment apf = new AccountTypeFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, apf).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 7) {
                AccountFilterFragment af = new AccountFilterFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, af).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 8) {
                AccountCreationTypeFragment apf = new AccountCreationTypeFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, apf).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 9) {
                ReclamosListFragment aff = new ReclamosListFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, aff).commit();

            } else if (prefs.getInt("CnfCh_IndexSelectedSis", 0) == 10) {
                AccountListFragment as = new AccountListFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, as).commit();

            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sin contenedor no hay vista
        if (container == null) {
            return null;
        }

        // The fragment instance survives activity recreation, so its fields, including rootLayout,
        // are kept.
        setRetainInstance(true);
        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        // -1 marks that no sub-screen is open, so a later configuration change restores none until
        // a sub-fragment writes its index.
        editor.putInt("CnfCh_IndexSelectedSis", -1);
        editor.remove("CnfCh_ClaveActual");
        editor.remove("CnfCh_ClaveNueva");
        editor.remove("CnfCh_ClaveConfirma");
        editor.remove("CnfCh_Reclamo");
        editor.remove("CnfCh_Reclamo_Fecha_Mes");
        editor.remove("CnfCh_Reclamo_Fecha_Anio");
        editor.remove("CnfCh_Reclamo_Fecha_Dia");
        editor.remove("CnfCh_Reclamo_Fecha");
        editor.remove("CnfCh_Reclamo_Estado");
        editor.remove("CnfCh_Descripcion");
        editor.remove("CnfCh_Tipo_Depo");
        editor.remove("CnfCh_Cuenta_Usuario");
        editor.remove("CnfCh_Cuenta_Descripcion");
        editor.remove("CnfCh_Cuenta_Lista");
        editor.remove("CnfCh_Cuenta_Calle");
        editor.remove("CnfCh_Cuenta_Numero");
        editor.remove("CnfCh_Cuenta_Cp");
        editor.remove("CnfCh_Cuenta_Telefono");
        editor.remove("CnfCh_Cuenta_Mail");
        editor.remove("CnfCh_Cuenta_Provincia");
        editor.remove("CnfCh_Cuenta_Ciudad");
        editor.remove("CnfCh_Cuenta_Page");
        editor.commit();
        // A new wrapper is built on each call. onConfigurationChanged later swaps only its child.
        rootLayout = new FrameLayout(getActivity());
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        rootLayout.removeAllViews();
        // attachToRoot is false because the view is added to rootLayout instead of to the
        // container.
        View rootView = localInflater.inflate(R.layout.sistema_fragment, container, false);
        bindViews(rootView);
        rootLayout.addView(rootView);
        return rootLayout;
    }

}
