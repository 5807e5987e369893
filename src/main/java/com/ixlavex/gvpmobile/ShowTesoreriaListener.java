/*
 * Dialog listener that shows the title again and opens the treasury screen. TesoreriaFragment
 * replaces R.id.container and ProductosFragment replaces R.id.containerV.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;

final class ShowTesoreriaListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ShowTesoreriaListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.showTitle();
    Fragment fragment = new TesoreriaFragment();
    FragmentManager fragmentManager = activity.getFragmentManager();
    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    Fragment productosFragment = new ProductosFragment();
    // This is a separate commit, so the two swaps are queued one after the other instead of as one
    // transaction.
    activity.getFragmentManager().beginTransaction().replace(R.id.containerV, productosFragment).commit();
  }
}
