/*
 * Builds the treasury type grid from two labels and an adapter sized by the smallest screen width.
 * It records CnfCh_IndexSelectedTes as 2 in the shared preferences each time the view is built.
 * All setup runs only when a container is given.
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

/**
 * Menu with two options, AGREGAR and CONSULTAR. Their positions 0 and 1 are handled by
 * TesoreriaTipoClickListener.
 */
public final class TesoreriaTipoFragment extends Fragment {
	/**
	 * Cached on the first view creation and kept while the instance is retained.
	 */
	FragmentManager fragmentManager;
	GridView gridView;
	/**
	 * Refers to the same file name that the sale and query code use for credentials and saved
	 * state.
	 */
	SharedPreferences preferences;
	
	public TesoreriaTipoFragment()
	{
	}

	@Override
	public final void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = null;
		// With no container the method returns null and skips all setup, including the preference
		// write.
		if (viewgroup != null)
		{
			// The instance is retained across configuration changes, so fields such as
			// fragmentManager outlive recreation of the activity.
			setRetainInstance(true);
			view = inflater.inflate(R.layout.tesoreria_ventas_tipo_fragment, viewgroup, false);
			gridView = (GridView)view.findViewById(R.id.gridviewProd);
			// Keeps a FragmentManager already held by a retained instance.
			if (fragmentManager == null) fragmentManager = getFragmentManager();
			String opciones[]={"AGREGAR","CONSULTAR"};
			TesoreriaMenuButtonAdapter menuAdapter = new TesoreriaMenuButtonAdapter(
					getActivity(), opciones, getResources().getConfiguration().smallestScreenWidthDp,0);
			gridView.setAdapter(menuAdapter);
			gridView.setOnItemClickListener(new TesoreriaTipoClickListener(this));
			preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
			SharedPreferences.Editor editor = preferences.edit();
			// The value is committed synchronously, so readers of CnfCh_IndexSelectedTes see 2
			// once the view is built.
			editor.putInt("CnfCh_IndexSelectedTes", 2);
			editor.commit();			
		}
		return view;
	}
}
