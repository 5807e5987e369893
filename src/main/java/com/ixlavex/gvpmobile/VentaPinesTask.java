package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.util.Map;
import java.util.Random;

/**
 * Sends a pin sale for the fragment's selected product on a background thread, then shows the
 * outcome or a communication-error dialog.
 */
final class VentaPinesTask extends AsyncTask {
	final VenderPinFragment rechargeFragment;

	private VentaPinesTask(VenderPinFragment fragment) {
		rechargeFragment = fragment;
	}

	VentaPinesTask(VenderPinFragment fragment, byte b) {
		this(fragment);
	}

	protected final Object doInBackground(Object... parameters) {
		Random random;
		Integer requestId;
		random = new Random();
		// A fresh request id from 0 to 2147483646 is drawn on every run.
		requestId = Integer.valueOf(random.nextInt(Integer.MAX_VALUE));
		// The amount field holds whole units and is sent multiplied by 100, so "25" goes out as
		// 2500. Text that is not an integer throws NumberFormatException here.
		// The response reaches onPostExecute through this fragment field, not through the return
		// value.
		rechargeFragment.serviceResponse = WebServiceClient.ventaPines(rechargeFragment.userName, rechargeFragment.password,
				rechargeFragment.clientId, rechargeFragment.accountId, requestId, rechargeFragment.productCode,
				Integer.valueOf((Integer.valueOf(rechargeFragment.amountText.getText().toString()).intValue() * 100)));
		return Integer.valueOf(1);
	}

	protected final void onPostExecute(Object result) {
		rechargeFragment.progressDialog.dismiss();
		AlertDialog.Builder alertDialogBuilder;
		Map ventaPinesResultado;
		ventaPinesResultado = (Map) rechargeFragment.serviceResponse;
		// A null response counts as a communication failure. The user can then close the dialog or
		// query the sale.
		if (ventaPinesResultado != null) {
			rechargeFragment.showSaleResult(ventaPinesResultado);
		} else {
			if (rechargeFragment.getActivity() != null) {
				alertDialogBuilder = new AlertDialog.Builder(rechargeFragment.getActivity());
			} else {
				alertDialogBuilder = new AlertDialog.Builder(rechargeFragment.context);
			}
			alertDialogBuilder.setMessage("Se ha producido un error de comunicaci\u00f3n. Consulte el estado de la venta.").setTitle("Error");
			alertDialogBuilder.setNegativeButton(R.string.cerrar, new VentaPinesCloseListener(this));
			alertDialogBuilder.setPositiveButton(R.string.consultar, new VentaPinesConsultListener(this));
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		super.onPostExecute(result);
	}
}
