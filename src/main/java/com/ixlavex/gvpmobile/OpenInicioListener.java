package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

final class OpenInicioListener implements View.OnClickListener {
  final MenuFragment menu;

  OpenInicioListener(MenuFragment menuFragment) {
    this.menu = menuFragment;
  }

  @Override
  public final void onClick(View view) {
    // Replaces only the main container; the main menu shown there has no containerV.
    Fragment fragment = new InicioFragment();
    FragmentManager fragmentManager = menu.getFragmentManager();
    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
  }
}
