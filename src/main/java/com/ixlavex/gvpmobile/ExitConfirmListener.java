/*
 * Asks the user to confirm leaving when the exit view in MenuFragment is tapped. No is wired to
 * ExitCancelListener and Yes to ExitConfirmedListener. Both get this listener so they can reach
 * its menu fragment.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

final class ExitConfirmListener implements View.OnClickListener {
  final MenuFragment menu;

  ExitConfirmListener(MenuFragment menuFragment) {
    this.menu = menuFragment;
  }

  @Override
  public final void onClick(View view) {         
    AlertDialog.Builder alertbox = new AlertDialog.Builder(menu.getActivity());
    alertbox.setMessage("¿Desea salir de la aplicación?").setTitle("Confirmar");
    alertbox.setNegativeButton(R.string.no, new ExitCancelListener(this));
    alertbox.setPositiveButton(R.string.si, new ExitConfirmedListener(this));
    alertbox.create().show();
  }
}
