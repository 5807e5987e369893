/*
 * Shows a grid of five deposit payment methods and records in preferences that this screen is
 * open. onCreateView inflates the layout and fills the grid through a TreasuryButtonAdapter sized
 * by the smallest screen width. It hands taps to PaymentFormItemClickListener, which reads
 * gridView, so that field has to be set before any tap.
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

public final class DepositPaymentFormFragment extends Fragment {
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

		// The retained instance keeps fields such as fragmentManager across configuration changes.
		this.setRetainInstance(true);
		View view = inflater.inflate(R.layout.informe_deposito_forma_pago_fragment, container, false);
		gridView = (GridView) view.findViewById(R.id.gridviewProd);
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}

		String[] gridItems = new String[] { "BANELCO/LINK",
				"DEP AUTOSERVICIO", "DEP VENTANILLA", "EFECTIVO",
				"TRANSFERENCIA" };

		gridView.setAdapter(new TreasuryButtonAdapter(
				getActivity(), gridItems, getResources().getConfiguration().smallestScreenWidthDp));

		gridView.setOnItemClickListener(new PaymentFormItemClickListener(this));
		
		// commit writes the value before returning, so the index is stored once the view is handed
		// back.
		preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor pe = preferences.edit();
		pe.putInt("CnfCh_IndexSelectedTes", 5);
		pe.commit();

		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
