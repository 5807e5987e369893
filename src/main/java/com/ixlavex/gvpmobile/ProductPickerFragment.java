/*
 * Builds the product grid for the company saved in preferences. It splits the stored
 * "Productos_Pines" string into ";;"-separated entries, and each entry into a name and a company
 * around "¡". Two passes over the same entries count the matches and then fill an array of exactly
 * that size. It then sizes the grid's columns, attaches the adapter and the click handler, and
 * records a fixed index in preferences.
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
import android.widget.GridView;

public final class ProductPickerFragment extends Fragment {
	FragmentManager fragmentManager;
	SharedPreferences authPrefs;
	SharedPreferences sessionPrefs;
	GridView productGrid;

	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView;
		String selectedCompany;
		String[] productEntries;
		String[] splitParts;
		int matchCount;
		int i;
		String[] productNames;
		int nameIndex;
		String[] splitResult;
		SharedPreferences.Editor prefsEditor;
		// Without a container there is no view to build, so the method returns null and nothing is
		// stored.
		if (container != null) {
			// Keeps this fragment instance across configuration changes instead of recreating it.
			setRetainInstance(true);
			fragmentView = inflater.inflate(R.layout.vender_recarga_productos_fragment, container, false);
			productGrid = (GridView) fragmentView.findViewById(R.id.gridviewProd);
			if (fragmentManager == null) {
				fragmentManager = getFragmentManager();
			}
			sessionPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
			selectedCompany = sessionPrefs.getString("EmpresaSeleccionado", "");
			// An empty preference gives one empty entry, which has no "¡" and is skipped, so the
			// grid ends up with no products.
			productEntries = sessionPrefs.getString("Productos_Pines", "").split(";;");
			matchCount = 0;
			for (i = 0; i < productEntries.length; i++) {
						splitParts = productEntries[i].split("¡");
						// Entries match when their second part equals the selected company after
						// uppercasing both; for example "P1¡EmpX;;P2¡Other" with "empx" keeps only
						// "P1".
						if (splitParts.length > 1 && (splitParts != null || splitParts[0] != null || splitParts[1] != null) && splitParts[1].toString().toUpperCase().equals(selectedCompany.toUpperCase())) {
							matchCount++;
						}
					}
			productNames = new String[matchCount];
			nameIndex = 0;
			// This test must stay identical to the counting pass, or nameIndex can run past the
			// array or leave null slots.
			for (i = 0; i < productEntries.length; i++) {
						splitResult = productEntries[i].split("¡");
						if (splitResult.length > 1 && (splitResult != null || splitResult[0] != null || splitResult[1] != null) && splitResult[1].toString().toUpperCase().equals(selectedCompany.toUpperCase())) {
							productNames[nameIndex] = splitResult[0];
							nameIndex++;
						}
					}
			// Above four products the columns are half the count, rounded down: 7 products give 3
			// columns, 4 give 4, and none gives 0.
			if (productNames.length > 4) {
				productGrid.setNumColumns(productNames.length / 2);
			} else {
				productGrid.setNumColumns(productNames.length);
			}
			productGrid.setAdapter(new TextItemAdapter(getActivity(), productNames, getResources().getConfiguration().smallestScreenWidthDp));
			productGrid.setOnItemClickListener(new ProductClickListener(this));
			authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
			prefsEditor = authPrefs.edit();
			// The value 5 is written every time this screen is built.
			prefsEditor.putInt("CnfCh_IndexSelectedVen", 5);
			prefsEditor.commit();
			return fragmentView;
		} else {
			return null;
		}
	}
}
