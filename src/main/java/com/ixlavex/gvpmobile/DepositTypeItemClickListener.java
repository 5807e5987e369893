/*
 * Handles a tap on the deposit type grid. It stores the tapped label as ProductoSeleccionado, then
 * acts on the position. Position 0 clears the deposit draft keys and opens
 * DepositPaymentFormFragment. Position 1 clears the query filters and opens DepositQueryFragment.
 * Both screens replace the content of containerV without adding to the back stack.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class DepositTypeItemClickListener implements AdapterView.OnItemClickListener {
	private final DepositTypeFragment fragment;

	DepositTypeItemClickListener(
			final DepositTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView <?> parent, final View view,
			final int position, final long id) {

		// The item is cast to String, and only the text before the first ";" is kept. A label with
		// no ";", such as AGREGAR, is kept whole.
		String[] split = ((String) fragment.gridView
				.getItemAtPosition(position)).split(";");
		SharedPreferences.Editor pe = fragment.getActivity()
				.getSharedPreferences("AUTHENTICATION_FILE_NAME",
						Context.MODE_APPEND).edit();
		// The same editor is reused below, so this first commit stores the product on its own, and
		// later commits store the removals.
		pe.putString("ProductoSeleccionado", split[0]);
		pe.commit();

		switch (position) {
		case 0:
			// Starting a new deposit removes every CnfCh_Depo_ key, so no value from an earlier
			// deposit stays stored.
			pe.remove("CnfCh_Depo_Obs");
			pe.remove("CnfCh_Depo_Monto");
			pe.remove("CnfCh_Depo_Total");
			pe.remove("CnfCh_Depo_NroOpe");
			pe.remove("CnfCh_Depo_Sucu");
			pe.remove("CnfCh_Depo_Banco");
			pe.remove("CnfCh_Depo_NroSobre");
			pe.remove("CnfCh_Depo_CuentaBanc");
			pe.remove("CnfCh_Depo_TarjetaBanc");
			pe.remove("CnfCh_Depo_Cuenta");
			pe.remove("CnfCh_Depo_Fecha");
			pe.remove("CnfCh_Depo_UnPeso");
			pe.remove("CnfCh_Depo_DosPeso");
			pe.remove("CnfCh_Depo_CincoPeso");
			pe.remove("CnfCh_Depo_DiezPeso");
			pe.remove("CnfCh_Depo_VeintePeso");
			pe.remove("CnfCh_Depo_CincuentaPeso");
			pe.remove("CnfCh_Depo_CienPeso");
			pe.commit();
			
			fragment.getFragmentManager().beginTransaction()
					.replace(R.id.containerV, new DepositPaymentFormFragment()).commit();
			break;
		case 1:
			// Passing null to putString acts like remove, so the four query filters are cleared.
			pe.putString("Consulta_Deposito_Tesoreria_Estado", null);
			pe.putString("Consulta_Deposito_Tesoreria_Cuenta", null);
			pe.putString("Consulta_Deposito_Tesoreria_Fecha", null);
			pe.putString("Consulta_Deposito_Tesoreria_TipoDepo", null);
			pe.commit();
			
			fragment.getFragmentManager().beginTransaction()
					.replace(R.id.containerV, new DepositQueryFragment()).commit();

			break;
		}
	}
}
