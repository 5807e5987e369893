/*
 * Hosts the treasury menu, a grid whose entries depend on the screen orientation and on the
 * Auth_Rol preference. The grid sits inside a FrameLayout that the fragment owns, so a rotation
 * can re-inflate only the layout while the retained fragment stays. onCreateView sets
 * CnfCh_IndexSelectedTes to 0 and removes the draft keys that sub-screens save, then calls
 * setupViews, which binds the widgets, builds the menu adapter and removes the draft keys again.
 * On a configuration change the menu is rebuilt and, when a sub-screen has stored a positive
 * index, R.id.containerV is replaced with a new instance of that screen. All state passes through
 * the "AUTHENTICATION_FILE_NAME" preferences file.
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

public class TesoreriaFragment extends Fragment {
    GridView        menuGrid;
    LinearLayout    ingresoLayout;
    LinearLayout    volverLayout;
    /**
     * Created in onCreateView and returned as the fragment's view. onConfigurationChanged swaps
     * its single child for a freshly inflated menu layout.
     */
    FrameLayout     containerLayout;
    FragmentManager fragmentManager;
    SharedPreferences prefs;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The same FrameLayout is kept across the change, so the old child must be removed first.
        // Otherwise two menu layouts would be stacked. The newly inflated layout picks up the
        // resources for the new orientation.
        containerLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View myLayout = inflater.inflate(R.layout.tesoreria_fragment, null);

        // setupViews runs before addView, so the grid already has its adapter and listeners when
        // it appears.
        setupViews(myLayout);
        containerLayout.addView(myLayout);

        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        // Each sub-screen stores its own index in onCreateView; for example,
        // SolicitarSaldoFragment stores 9. A value of 0 (the menu itself) or a missing key (-1)
        // skips the whole chain, and a positive value outside 1 to 15 matches no branch, so only
        // the menu is shown.
        if (prefs.getInt("CnfCh_IndexSelectedTes",-1) > 0) {
            // Each branch reads the same preference again; the value does not change between
            // reads, so exactly one branch can match. For example, 9 creates a new
            // SolicitarSaldoFragment in R.id.containerV.
            if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 15) {
                DepositTypeFragment myFragment = new DepositTypeFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, myFragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 1) {
                ComprasTipoFragment fragment = new ComprasTipoFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 2) {
                TesoreriaTipoFragment fragment = new TesoreriaTipoFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 3) {
                ProductosFragment fragment = new ProductosFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 4) {
                VenderSaldoProductoFragment fragment = new VenderSaldoProductoFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 5) {
                DepositPaymentFormFragment fragment = new DepositPaymentFormFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 6) {
                DetailFragment fragment = new DetailFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 7) {
                DepositQueryFragment fragment = new DepositQueryFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 8) {
                DepositsFragment fragment = new DepositsFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 9) {
                SolicitarSaldoFragment fragment = new SolicitarSaldoFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 10) {
                ConsultaPedidosFragment fragment = new ConsultaPedidosFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 11) {
                PurchaseQueryFragment fragment = new PurchaseQueryFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 12) {
                VenderSaldoFragment fragment = new VenderSaldoFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 13) {
                VentasFilterFragment fragment = new VentasFilterFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (prefs.getInt("CnfCh_IndexSelectedTes",-1) == 14) {
                TreasurySalesFragment fragment = new TreasurySalesFragment();
                getFragmentManager().beginTransaction().replace(R.id.containerV, fragment).commit();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to. Returning null here also skips the
        // preference reset and leaves containerLayout unset.
        if (container == null) return null;
        // A retained instance survives the activity being recreated, so fields such as
        // containerLayout keep pointing at this fragment's own layout.
        this.setRetainInstance(true);

        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // An index of 0 marks the menu itself as current, so a configuration change that happens
        // now opens no sub-screen.
        prefsEditor.putInt("CnfCh_IndexSelectedTes", 0);
        // Opening the menu discards every draft that the deposit, query and purchase screens
        // saved. setupViews, called below, removes these keys again together with the three
        // CnfCh_TesVent_* keys.
        prefsEditor.remove("CnfCh_TesConsDepo_Fecha");
        prefsEditor.remove("CnfCh_TesConsDepo_Contraparte");
        prefsEditor.remove("CnfCh_TesConsDepo_TipoDepo");
        prefsEditor.remove("CnfCh_TesConsDepo_Estado");
        prefsEditor.remove("CnfCh_TesConsComp_Fecha");
        prefsEditor.remove("CnfCh_TesConsComp_Contraparte");
        prefsEditor.remove("CnfCh_TesConsComp_Estado");
        prefsEditor.remove("CnfCh_TesConsVent_Fecha");
        prefsEditor.remove("CnfCh_TesConsVent_Contraparte");
        prefsEditor.remove("CnfCh_TesConsVent_Estado");
        prefsEditor.remove("CnfCh_TesCompr_Monto");
        prefsEditor.remove("CnfCh_TesCompr_Obs");
        prefsEditor.remove("CnfCh_Depo_Obs");
        prefsEditor.remove("CnfCh_Depo_Monto");
        prefsEditor.remove("CnfCh_Depo_Total");
        prefsEditor.remove("CnfCh_Depo_NroOpe");
        prefsEditor.remove("CnfCh_Depo_Sucu");
        prefsEditor.remove("CnfCh_Depo_Banco");
        prefsEditor.remove("CnfCh_Depo_NroSobre");
        prefsEditor.remove("CnfCh_Depo_CuentaBanc");
        prefsEditor.remove("CnfCh_Depo_TarjetaBanc");
        prefsEditor.remove("CnfCh_Depo_Cuenta");
        prefsEditor.remove("CnfCh_Depo_Fecha");
        prefsEditor.remove("CnfCh_Depo_UnPeso");
        prefsEditor.remove("CnfCh_Depo_DosPeso");
        prefsEditor.remove("CnfCh_Depo_CincoPeso");
        prefsEditor.remove("CnfCh_Depo_DiezPeso");
        prefsEditor.remove("CnfCh_Depo_VeintePeso");
        prefsEditor.remove("CnfCh_Depo_CincuentaPeso");
        prefsEditor.remove("CnfCh_Depo_CienPeso");
        prefsEditor.commit();

        containerLayout = new FrameLayout(this.getActivity());
        LayoutInflater factory = LayoutInflater.from(this.getActivity());
        containerLayout.removeAllViews();

        // The layout is inflated against the real container to get its layout parameters, but it
        // is not attached to it (false), because it is added to the FrameLayout instead.
        View myLayout = factory.inflate(R.layout.tesoreria_fragment, container, false);
        setupViews(myLayout);

        containerLayout.addView(myLayout);
        return containerLayout;
    }

    /**
     * Called with each newly inflated layout, both from onCreateView and from
     * onConfigurationChanged, so the widget fields always refer to the views currently on screen.
     */
    private void setupViews(View layout) {
        // Find our widgets in the inflated layout
        menuGrid      = (GridView)      layout.findViewById(R.id.gridviewMenu);
        ingresoLayout = (LinearLayout)  layout.findViewById(R.id.llIngreso);
        volverLayout  = (LinearLayout)  layout.findViewById(R.id.llVolver);

        // The close listener is attached only when the inflated layout has an llVolver view.
        if(volverLayout != null) {
            volverLayout.setOnClickListener(new TesoreriaCloseListener(this));
        }

        // The fragment manager is looked up once and kept for later calls.
        if(fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }

        /* Update the menu content */
        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

        String menuEntries[];
        // Landscape with role "DIST" gives 3 entries, and any other role gives 2 entries in 2
        // columns. Portrait adds TESORERIA and VOLVER: 5 entries for "DIST", and 4 entries in 2
        // columns otherwise. For "DIST" the column count set by the layout is left as it is.
        if(this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The role must equal "DIST" exactly, with the same case; a missing Auth_Rol reads as
            // "" and gets the shorter menu.
            if(prefs.getString("Auth_Rol","") != null && prefs.getString("Auth_Rol","").equals("DIST")) {
                menuEntries = new String[] {
                    "DEPOSITOS",
                    "COMPRAS",
                    "VENTAS"
                };
            } else {
                menuEntries = new String[] {
                    "DEPOSITOS",
                    "COMPRAS"
                };
                menuGrid.setNumColumns(2);
            }
        } else {
            if(prefs.getString("Auth_Rol","") != null && prefs.getString("Auth_Rol","").equals("DIST")) {
                menuEntries = new String[] {
                    "TESORERIA",
                    "DEPOSITOS",
                    "COMPRAS",
                    "VOLVER",
                    "VENTAS"
                };
            } else {
                menuEntries = new String[] {
                    "TESORERIA",
                    "DEPOSITOS",
                    "VOLVER",
                    "COMPRAS"
                };
                menuGrid.setNumColumns(2);
            }
        }

        // The adapter receives the smallest screen width in dp and the index stored at this
        // moment, which is 0 right after onCreateView but may be a sub-screen's index during a
        // configuration change.
        TesoreriaMenuButtonAdapter adapter = new TesoreriaMenuButtonAdapter(getActivity(),
                menuEntries,
                getResources().getConfiguration().smallestScreenWidthDp, prefs.getInt("CnfCh_IndexSelectedTes",0));
        menuGrid.setAdapter(adapter);

        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",Context.MODE_PRIVATE);
        String productosRecarga = prefs.getString("Productos_Recarga","");
        // Entries are separated by ";;" and fields by "¡". For example, "a¡12¡X;;b¡7¡Y" gives
        // {"12;X", "7;Y"}. An entry with fewer than three fields, such as the one empty entry an
        // empty Productos_Recarga splits into, is left null.
        String allProductos[] = productosRecarga.split(";;");
        String tProductos[] = new String[allProductos.length];
        for(int i = 0; i < allProductos.length; i++) {
            String tAux[] = allProductos[i].split("¡");
            if(tAux.length > 2) {
                tProductos[i] = tAux[1].concat(";").concat(tAux[2]);
            }
        }

        // This runs on every call to setupViews, so each rotation also discards the drafts saved
        // under these keys.
        prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",Context.MODE_APPEND);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove("CnfCh_TesConsDepo_Fecha");
        prefsEditor.remove("CnfCh_TesConsDepo_Contraparte");
        prefsEditor.remove("CnfCh_TesConsDepo_TipoDepo");
        prefsEditor.remove("CnfCh_TesConsDepo_Estado");
        prefsEditor.remove("CnfCh_TesConsComp_Fecha");
        prefsEditor.remove("CnfCh_TesConsComp_Contraparte");
        prefsEditor.remove("CnfCh_TesConsComp_Estado");
        prefsEditor.remove("CnfCh_TesConsVent_Fecha");
        prefsEditor.remove("CnfCh_TesConsVent_Contraparte");
        prefsEditor.remove("CnfCh_TesConsVent_Estado");
        prefsEditor.remove("CnfCh_TesCompr_Monto");
        prefsEditor.remove("CnfCh_TesCompr_Obs");
        prefsEditor.remove("CnfCh_TesVent_Monto");
        prefsEditor.remove("CnfCh_TesVent_Obs");
        prefsEditor.remove("CnfCh_TesVent_Contrap");
        prefsEditor.remove("CnfCh_Depo_Obs");
        prefsEditor.remove("CnfCh_Depo_Monto");
        prefsEditor.remove("CnfCh_Depo_Total");
        prefsEditor.remove("CnfCh_Depo_NroOpe");
        prefsEditor.remove("CnfCh_Depo_Sucu");
        prefsEditor.remove("CnfCh_Depo_Banco");
        prefsEditor.remove("CnfCh_Depo_NroSobre");
        prefsEditor.remove("CnfCh_Depo_CuentaBanc");
        prefsEditor.remove("CnfCh_Depo_TarjetaBanc");
        prefsEditor.remove("CnfCh_Depo_Cuenta");
        prefsEditor.remove("CnfCh_Depo_Fecha");
        prefsEditor.remove("CnfCh_Depo_UnPeso");
        prefsEditor.remove("CnfCh_Depo_DosPeso");
        prefsEditor.remove("CnfCh_Depo_CincoPeso");
        prefsEditor.remove("CnfCh_Depo_DiezPeso");
        prefsEditor.remove("CnfCh_Depo_VeintePeso");
        prefsEditor.remove("CnfCh_Depo_CincuentaPeso");
        prefsEditor.remove("CnfCh_Depo_CienPeso");
        prefsEditor.commit();

        // Taps on grid items are handled by TesoreriaMenuClickListener, which is given this
        // fragment.
        menuGrid.setOnItemClickListener(new TesoreriaMenuClickListener(this));
    }
}
