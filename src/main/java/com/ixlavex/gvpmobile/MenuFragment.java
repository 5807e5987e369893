/*
 * Shows the main menu: a four-tile grid plus news, exit and suggestions views, each wired to its
 * own listener. The content is inflated into a FrameLayout kept as rootLayout. On a configuration
 * change, the fragment empties that frame, then inflates and binds the layout again without being
 * recreated. bindViews holds all the wiring and runs from both onCreateView and
 * onConfigurationChanged.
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

public final class MenuFragment extends Fragment {
  SharedPreferences prefs;
  FragmentManager fragmentManager;
  GridView gridView;
  FrameLayout rootLayout;
  LinearLayout newsLayout;
  LinearLayout exitLayout;
  LinearLayout suggestionsLayout;
  
  private void bindViews(View rootView) {
    prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
    gridView = (GridView) rootView.findViewById(R.id.gridview);
    newsLayout = (LinearLayout) rootView.findViewById(R.id.llNoticias);
    exitLayout = (LinearLayout) rootView.findViewById(R.id.llSalir);
    suggestionsLayout = (LinearLayout) rootView.findViewById(R.id.llSugerencias);
    // These three views may be absent from the inflated layout, so listeners are set only when
    // found; gridView has no such check and must exist.
    if (newsLayout != null) {
      newsLayout.setOnClickListener(new OpenInicioListener(this));
    }
    if (exitLayout != null) {
      exitLayout.setOnClickListener(new ExitConfirmListener(this));
    }
    if (suggestionsLayout != null) {
      suggestionsLayout.setOnClickListener(new SuggestionClickListener(this));
    }
    if (fragmentManager == null) {
      fragmentManager = getFragmentManager();
    }

    // MenuItemClickListener relies on this order: positions 0 to 3 open the sales, query, treasury
    // and administration fragments.
    String[] items= new String[] {
        "VENTA".concat(";").concat("Venta de crédito, pines, cobro de servicios"),
        "CONSULTA".concat(";").concat("Consulta de saldo, transacciones, depósitos, resumen de ventas"),
        "TESORERIA".concat(";").concat("Informe efectivo, informe de depósito, pedido de saldo"),
        "ADMINISTRACION".concat(";").concat("Actualización productos, cambio de clave, configuración APN")
      };

    // smallestScreenWidthDp does not change with rotation, so the tiles keep the same size class
    // in both orientations.
    gridView.setAdapter(new MenuAdapter(getActivity(), items, getResources().getConfiguration().smallestScreenWidthDp));
    gridView.setOnItemClickListener(new MenuItemClickListener(this));
  }

  // Clears the cached balances and product lists before logging out.
  static void clearCachedData(MenuFragment menuFragment) {
    SharedPreferences.Editor editor = menuFragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
        Context.MODE_PRIVATE).edit();
    editor.remove("Saldo_Virtual");
    editor.remove("Saldo_Sube");
    editor.remove("Saldo_Cobro");
    editor.remove("Productos_Recarga");
    editor.remove("Productos_Codigo");
    editor.remove("Productos_Documento");
    editor.remove("Productos_Pines");
    editor.remove("Productos_Sube");
    editor.remove("Productos_Servicios");
    editor.remove("Empresas");
    editor.remove("Productos_Gral");
    editor.remove("ProductosSeleccionado");
    // commit writes synchronously, so the keys are removed before ExitConfirmedListener starts
    // LoginActivity.
    editor.commit();
  }
  
  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Clearing first stops a second copy of the menu from stacking inside the frame.
    rootLayout.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // This local shadows the rootLayout field; it is inflated without a parent and then added to
    // the kept frame through this.rootLayout.
    View rootLayout = inflater.inflate(R.layout.menu_fragment, null);
    
    bindViews(rootLayout);
    this.rootLayout.addView(rootLayout);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Retaining the instance keeps rootLayout, prefs and fragmentManager across activity
    // recreation.
    setRetainInstance(true);

    rootLayout = new FrameLayout(getActivity());
    LayoutInflater inflater1 = LayoutInflater.from(getActivity());
    rootLayout.removeAllViews();
    View rootView = inflater1.inflate(R.layout.menu_fragment, container, false);
    
    bindViews(rootView);
    rootLayout.addView(rootView);

    return rootLayout;
  }
}
