/*
 * Shows the account menu as a grid of two buttons and hands taps to AccountTypeClickListener. Each
 * time its view is built it also stores 6 under CnfCh_IndexSelectedSis in the
 * AUTHENTICATION_FILE_NAME preferences.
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

public final class AccountTypeFragment extends Fragment {

	GridView gridView;
	FragmentManager fragmentManager;
	SharedPreferences preferences;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// A null container means the view will not be attached anywhere, so nothing is inflated
		// and no listener or preference is set.
		if (container == null)
			return null;
		// A retained instance keeps this fragment object, and its fields, when the activity is
		// recreated after a configuration change.
		this.setRetainInstance(true);
		View rootView = inflater.inflate(
				R.layout.cuenta_tipo_fragment, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridviewProd);

		// Captured only once; later view creations keep the first manager.
		if (this.fragmentManager == null) {
			this.fragmentManager = this.getFragmentManager();
		}

		// The order is what AccountTypeClickListener depends on: position 0 is AGREGAR and
		// position 1 is CONSULTAR.
		String[] items = { "AGREGAR", "CONSULTAR" };
		// smallestScreenWidthDp is the shorter screen side in dp, so the value passed does not
		// change when the device rotates.
		this.gridView.setAdapter(new MenuButtonAdapter(this.getActivity(), items,
				this.getResources().getConfiguration().smallestScreenWidthDp,
				0));

		gridView.setOnItemClickListener(new AccountTypeClickListener(this));

		this.preferences = getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor preferencesEdit = preferences.edit();
		// Written and committed on every view creation, not just the first.
		preferencesEdit.putInt("CnfCh_IndexSelectedSis", 6);
		preferencesEdit.commit();
		return rootView;
	}
}
