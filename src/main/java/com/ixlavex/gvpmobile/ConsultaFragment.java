/*
 * Builds the query menu screen inside a FrameLayout wrapper and rebuilds it when the configuration
 * changes. onCreateView resets the shared "AUTHENTICATION_FILE_NAME" preferences (selected
 * subscreen index and stored query filters), then setupViews inflates the grid, picks menu entries
 * by orientation and attaches the listeners. On a configuration change the wrapper's child is
 * replaced and the stored index "CnfCh_IndexSelectedCon", which the subscreens write themselves,
 * decides which fragment is put back into R.id.containerV. The wrapper must exist before
 * onConfigurationChanged runs, so onCreateView has to have returned a view first.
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

public class ConsultaFragment extends Fragment
{
    /**
     * Root view handed back from onCreateView; it stays the same object while its single child
     * layout is swapped on each configuration change.
     */
    FrameLayout container;
    GridView menuGrid;
    LinearLayout ingresoLayout;
    LinearLayout volverLayout;
    SharedPreferences preferences;
    /**
     * Opens the same preferences file as preferences and is used only to get the editor that
     * clears the filter keys.
     */
    SharedPreferences editPreferences;
    /**
     * Fetched on the first setupViews call and then kept for later calls.
     */
    FragmentManager fragmentManager;

    /**
     * Wires up a freshly inflated consultas_fragment layout; it runs both on creation and after
     * every configuration change, so anything done here happens again on rotation.
     */
    private void setupViews(View view)
    {
        menuGrid = (GridView) view.findViewById(R.id.gridviewMenu);
        ingresoLayout = (LinearLayout) view.findViewById(R.id.llIngreso);

        volverLayout = (LinearLayout) view.findViewById(R.id.llVolver);

        // Only attached when the inflated layout contains an llVolver view.
        if (volverLayout != null)
        {
            volverLayout.setOnClickListener(new ConsultaNavigateListener(this));
        }

        if (fragmentManager == null)
        {
            fragmentManager = getFragmentManager();
        }

        String[] menuItems;

        // Landscape shows three entries, while portrait shows five, adding CONSULTA and VOLVER.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            menuItems = new String[] { "VENTAS", "SALDOS", "CTA.CTE." };
        }
        else
        {
            menuItems = new String[] { "CONSULTA", "VENTAS", "SALDOS", "VOLVER", "CTA.CTE." };
        }

        preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

        // The adapter also gets the smallest screen width in dp and the stored selected index,
        // which is -1 when no subscreen has been chosen.
        ButtonListAdapter adapter = new ButtonListAdapter(getActivity(), menuItems, getResources().getConfiguration().smallestScreenWidthDp, preferences.getInt("CnfCh_IndexSelectedCon", -1));
        menuGrid.setAdapter(adapter);

        String prods = preferences.getString("Productos_Recarga", "");

        String[] prodsSplit = prods.split(";;");

        String[] finalProds = new String[prodsSplit.length];

        // Each stored product is "¡"-separated; keep its second and third fields joined by ";"
        for (int i = 0; i < prodsSplit.length; i++)
        {
            // An entry with fewer than three "¡" fields, such as the empty one, gives "".
            // Example: "a¡b¡c;;d¡e¡f" gives ["b;c", "e;f"].
            String[]

                    prodFields = prodsSplit[i].split("¡");

            String prodFinal = prodFields.length < 3 ? "" : prodFields[1].concat(";").concat(prodFields[2]);

            finalProds[i] = prodFinal;
        }

        editPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);

        SharedPreferences.Editor editor = editPreferences.edit();

        // The query filter keys are cleared every time the views are built, including after a
        // rotation, so subscreens open without earlier filter values.
        editor.remove("CnfCh_ConsVta_Estado");
        editor.remove("CnfCh_ConsVta_Producto");
        editor.remove("CnfCh_ConsVta_Fecha");
        editor.remove("CnfCh_ConsVta_CodArea");
        editor.remove("CnfCh_ConsVta_NumTel");
        editor.remove("CnfCh_ConsVta_NumOpe");

        editor.remove("CnfCh_ConsCtaCtePend_Fecha");
        editor.remove("CnfCh_ConsCtaCtePend_Contraparte");
        editor.remove("CnfCh_ConsCtaCte_Producto");
        editor.remove("CnfCh_ConsCtaCte_Fecha");
        editor.remove("CnfCh_ConsCtaCte_Contraparte");

        // commit writes synchronously, so the keys are gone before the item click listener can
        // open a subscreen.
        editor.commit();

        menuGrid.setOnItemClickListener(new ConsultaItemClickListener(this));
    }

    /**
     * Replaces the inflated layout inside the retained wrapper and then restores the subscreen
     * that was showing before the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The old layout is removed first so the wrapper only ever holds one child.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because it is attached to the wrapper by hand just below.
        View contentView = inflater.inflate(R.layout.consultas_fragment, null);

        // setupViews does not touch CnfCh_IndexSelectedCon, so the value read below still names
        // the screen shown before the change.
        setupViews(contentView);
        container.addView(contentView);

        preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

        // Values of -1 (set in onCreateView) or 0 leave only the menu; 1 to 8 each recreate one
        // subscreen, and any other value does nothing. For example, ConsultaSaldosFragment stores
        // 4, so rotating while it shows leads to the branch for 4.
        if (preferences.getInt("CnfCh_IndexSelectedCon", -1) > 0)
        {
            if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 8)
            {
                VentasFragment ventaFragment = new VentasFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, ventaFragment).commit();
            }
            else if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 1)
            {
                ConsultaVentasFragment ventaFragment = new ConsultaVentasFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, ventaFragment).commit();
            }
            else if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 2)
            {
                SalesResultFragment salesResultFragment = new SalesResultFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, salesResultFragment).commit();
            }
            else if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 3)
            {
                ConsultaCtaCteFragment fragment = new ConsultaCtaCteFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 4)
            {
                ConsultaSaldosFragment fragment = new ConsultaSaldosFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 5)
            {
                ConsultaTipoFragment fragment = new ConsultaTipoFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 6)
            {
                ConsultaCtaCteListFragment fragment = new ConsultaCtaCteListFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, fragment).commit();
            }
            else if (preferences.getInt("CnfCh_IndexSelectedCon", 0) == 7)
            {
                ConsultaCtaCtePendFragment fragment = new ConsultaCtaCtePendFragment();

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.containerV, fragment).commit();
            }
        }
    }

    /**
     * Returns the wrapper FrameLayout holding the menu layout, after resetting the shared
     * navigation and filter state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;

        // With no parent container there is nothing to show: null is returned and the preferences
        // are left unchanged.
        if (container == null)
        {
            return view;
        }
        else
        {
            // The same instance is kept when the activity is recreated, so the fields, including
            // the wrapper, persist.
            this.setRetainInstance(true);
        }

        preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        // -1 marks that no subscreen is selected, so a configuration change right after creation
        // only rebuilds the menu.
        editor.putInt("CnfCh_IndexSelectedCon", -1);
        editor.remove("CnfCh_ConsVta_Estado");
        editor.remove("CnfCh_ConsVta_Producto");
        editor.remove("CnfCh_ConsVta_Fecha");
        editor.remove("CnfCh_ConsVta_CodArea");
        editor.remove("CnfCh_ConsVta_NumTel");
        editor.remove("CnfCh_ConsVta_NumOpe");
        editor.remove("CnfCh_ConsCtaCtePend_Fecha");
        editor.remove("CnfCh_ConsCtaCtePend_Contraparte");
        editor.remove("CnfCh_ConsCtaCte_Producto");
        editor.remove("CnfCh_ConsCtaCte_Fecha");
        editor.remove("CnfCh_ConsCtaCte_Contraparte");
        editor.commit();

        this.container = new FrameLayout(getActivity());
        LayoutInflater activityInflater = LayoutInflater.from(getActivity());

        this.container.removeAllViews();

        // The container is passed for layout parameters only (attach is false), because the view
        // is added to the wrapper below.
        View contentView = activityInflater.inflate(R.layout.consultas_fragment, container, false);

        setupViews(contentView);

        this.container.addView(contentView);

        return this.container;
    }

    /**
     * These lifecycle overrides only call the superclass; no state is saved or released in them.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
