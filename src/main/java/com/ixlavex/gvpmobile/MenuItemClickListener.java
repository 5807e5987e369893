/*
 * Opens the section chosen in the menu grid by replacing the fragment in R.id.container. Positions
 * 0 to 3 match the VENTA, CONSULTA, TESORERIA and ADMINISTRACION entries built in MenuFragment.
 * Any other position matches no case and changes nothing.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
  final MenuFragment menu;

  MenuItemClickListener(MenuFragment menuFragment) {
    this.menu = menuFragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    switch (position) {
      case 0:
        Fragment fragment = new VenderFragment();
        // None of the cases adds its transaction to the back stack, so Back does not undo the
        // swap.
        menu.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        break;
      case 1:
        Fragment fragment1 = new ConsultaFragment();
        menu.getFragmentManager().beginTransaction().replace(R.id.container, fragment1).commit();
        break;
      case 2:
        Fragment fragment2 = new TesoreriaFragment();
        menu.getFragmentManager().beginTransaction().replace(R.id.container, fragment2).commit();
        break;
      case 3:
        Fragment fragment3 = new SistemaFragment();
        menu.getFragmentManager().beginTransaction().replace(R.id.container, fragment3).commit();
        break;
    }
  }
}
