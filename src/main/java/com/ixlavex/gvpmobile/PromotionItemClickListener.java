/*
 * On a tap in InicioFragment's promotion grid, splits the tapped entry at ";;" and shows its text
 * in an alert titled with the first part. A progress dialog is stored on the fragment, shown first
 * and dismissed at the end of the same call.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

final class PromotionItemClickListener implements AdapterView.OnItemClickListener {
	private final InicioFragment inicioFragment;

	PromotionItemClickListener(final InicioFragment inicioFragment) {
		this.inicioFragment = inicioFragment;
	}

	@Override
	public final void onItemClick(final AdapterView <?> parent, final View view,
			final int position, final long id) {
		inicioFragment.progressDialog = ProgressDialog.show(inicioFragment.getActivity(), "Por favor espere", "", true,
				false);
		// Examples: "a;;b;;c" shows message c, "a;;b" shows message b, and an entry with no ";;"
		// shows no alert.
		String[] split = inicioFragment.gridItems[position].split(";;");
		String data = "";
		// A first part of anyType{} leaves data empty, so the title becomes "Promoción  Vigente"
		// with two spaces.
		if(!split[0].equals("anyType{}")){
			data = split[0];
		}

		if (split.length > 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(inicioFragment.getActivity());
			builder.setMessage(split[2]).setTitle("Promoción ".concat(data).concat(" Vigente"));
			builder.setNegativeButton(R.string.cerrar, new PromotionDialogLongListener(this));
			builder.create().show();
		} else if (split.length > 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(inicioFragment.getActivity());
			builder.setMessage(split[1]).setTitle("Promoción ".concat(data).concat(" Vigente"));
			builder.setNegativeButton(R.string.cerrar, new PromotionDialogShortListener(this));
			builder.create().show();
		}
		inicioFragment.progressDialog.dismiss();
	}
}
