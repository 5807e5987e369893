/*
 * Builds a grid from the "Empresas" preference string, in which entries are separated by ";;" and
 * the fields inside an entry by ";". A tap stores the first field of the tapped entry and replaces
 * the containerV area with ProductPickerFragment, so the next screen depends on that saved key.
 * Each time the view is built, 6 is also recorded under CnfCh_IndexSelectedVen.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the PIN companies stored in "Empresas". Tapping one saves it as "EmpresaSeleccionado"
 * and opens its products.
 */
public final class CompanyGridFragment extends Fragment {

	/**
	 * Kept as a field so the click listener can read the tapped entry back from the adapter.
	 */
	GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is built.
		if (container == null) {
			return null;
		}
		// The fragment instance is kept across configuration changes instead of being recreated.
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.vender_recarga_productos_fragment, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridviewProd);
		SharedPreferences preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		// A missing "Empresas" key reads as "", and split then returns one empty entry, not an
		// empty array.
		gridView.setAdapter(new CarrierIconAdapter(getActivity(), preferences.getString("Empresas", "").split(";;"), getResources().getConfiguration().smallestScreenWidthDp));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
				// The cast requires the adapter items to be Strings; an entry "12;X" stores "12".
				editor.putString("EmpresaSeleccionado", ((String) gridView.getItemAtPosition(position)).split(";")[0]);
				editor.commit();
				getFragmentManager().beginTransaction().replace(R.id.containerV, new ProductPickerFragment()).commit();
			}
		});
		// commit writes synchronously, and this runs on every view creation, not only on a tap.
		preferences.edit().putInt("CnfCh_IndexSelectedVen", 6).commit();
		return rootView;
	}
}
