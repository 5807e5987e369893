/*
 * Serves taps on DepositPaymentFormFragment's grid, reading the label through that fragment's
 * gridView field. The label's text before any ";" is stored, the same eighteen CnfCh_Depo_ keys
 * that DepositTypeItemClickListener clears are removed, and a single commit writes both changes.
 * The screen swap into containerV is not added to the back stack.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the tapped payment method and clears the deposit draft before opening DetailFragment.
 */
final class PaymentFormItemClickListener implements AdapterView.OnItemClickListener {
	private final DepositPaymentFormFragment fragment;

	PaymentFormItemClickListener(
			final DepositPaymentFormFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView <?> parent, final View view,
			final int position, final long id) {

		// The item is cast to String. Labels such as EFECTIVO have no ";", so the whole label is
		// stored.
		String[] split = ((String) fragment.gridView
				.getItemAtPosition(position)).split(";");
		SharedPreferences.Editor pe = fragment.getActivity()
				.getSharedPreferences("AUTHENTICATION_FILE_NAME",
						Context.MODE_APPEND)
				.edit();
		pe.putString("FormaPagoDeposito", split[0]);

		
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
		// This commit runs before the transaction, so the stored values are already written when
		// DetailFragment is queued.
		pe.commit();

		fragment.getFragmentManager().beginTransaction()
				.replace(R.id.containerV, new DetailFragment()).commit();

	}
}
