/*
 * Handles a tap on the product grid. It stores the first ";"-separated field of the tapped item as
 * the selected product, then swaps the container to the PIN sale screen.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class ProductClickListener implements AdapterView.OnItemClickListener {
	final ProductPickerFragment fragment;

	ProductClickListener(ProductPickerFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		SharedPreferences.Editor prefsEditor;
		String[] productFields;
		Object selectedItem = fragment.productGrid.getItemAtPosition(position);
		// The item is cast to String, so the grid's adapter must return strings; text without ";"
		// is stored whole.
		productFields = ((String) selectedItem).split(";");
		prefsEditor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		prefsEditor.putString("ProductoSeleccionado", productFields[0]);
		// commit writes synchronously, so the value is saved before the new fragment is created
		// and can read it.
		prefsEditor.commit();
		VenderPinFragment pinFrag = new VenderPinFragment();
		android.app.FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
		// replace removes the product picker from containerV rather than stacking the PIN screen
		// over it.
		transaction.replace(R.id.containerV, pinFrag).commit();
	}
}
