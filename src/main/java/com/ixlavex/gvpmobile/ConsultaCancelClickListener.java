package com.ixlavex.gvpmobile;

import android.view.View;

//Event handler del click para navegar a la seccion de tesoreria
final class ConsultaCancelClickListener implements View.OnClickListener {

	final ConsultaPedidosFragment fragment;

	ConsultaCancelClickListener(ConsultaPedidosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Replaces the main container with the treasury screen, adding no back stack entry.
		TesoreriaFragment tes = new TesoreriaFragment();

		fragment.getFragmentManager().beginTransaction()
				.replace(R.id.container, tes).commit();

	}

}
