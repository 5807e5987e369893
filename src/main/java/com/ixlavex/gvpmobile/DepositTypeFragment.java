/*
 * Shows the deposit entry menu, a two-item grid of AGREGAR and CONSULTAR, and stores 15 under
 * CnfCh_IndexSelectedTes. Taps go to DepositTypeItemClickListener, which switches on the tapped
 * position.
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

public final class DepositTypeFragment extends Fragment {
	SharedPreferences preferences;
	GridView gridView;
	FragmentManager fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater,
 ViewGroup container,
			Bundle savedInstanceState) {

		// Without a container there is nowhere to attach the view, so none is built.
		if (container == null) {
			return null;
		}

		this.setRetainInstance(true);
		View view = inflater.inflate(
				R.layout.informe_deposito_tipo_fragment, container, false);
		gridView = (GridView) view.findViewById(R.id.gridviewProd);
		
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		
		// Order matters: DepositTypeItemClickListener treats position 0 as the add flow and
		// position 1 as the query flow.
		String[] gridItems = new String[] { "AGREGAR", "CONSULTAR" };
		gridView.setAdapter(new TesoreriaMenuButtonAdapter(getActivity(),
				   gridItems, getResources().getConfiguration().smallestScreenWidthDp,0));
		gridView.setOnItemClickListener(new DepositTypeItemClickListener(this));
		
		// commit writes synchronously, so the index is stored before the view is returned.
		preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor pe = preferences.edit();
		pe.putInt("CnfCh_IndexSelectedTes", 15);
		pe.commit();
		
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
