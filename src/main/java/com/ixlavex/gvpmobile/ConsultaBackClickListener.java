/*
 * Replaces the containerV pane with the screen named by the stored query origin:
 * VentasFilterFragment when the origin is exactly v, ConsultaPedidosFragment for any other value,
 * including an empty one.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;

/**
 * Navigates back to the screen the query was opened from.
 */
final class ConsultaBackClickListener implements View.OnClickListener {
    final PurchaseQueryFragment fragment;

    ConsultaBackClickListener(PurchaseQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // authPrefs is already set by then, because onCreateView calls loadPurchases before this
        // button can be tapped.
        String origin = fragment.authPrefs.getString("Origen_Consulta_Tesoreria", "");
        Fragment nextFragment;

        if (origin.equals("v")) {
            nextFragment = new VentasFilterFragment();
            fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, nextFragment).commit();
        } else {
            nextFragment = new ConsultaPedidosFragment();
            fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, nextFragment).commit();
        }
    }
}
