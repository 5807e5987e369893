/*
 * Runs WebServiceClient.ventaPines off the main thread with the credentials, product code and
 * amount held by the VenderPinFragment, and stores the reply in serviceResponse. On the main
 * thread it dismisses the fragment's progressDialog, then passes any non-null reply to
 * showSaleResult or builds a close-or-query error dialog whose two listeners keep a reference to
 * this task.
 */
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
	final VenderPinFragment pinFragment;

	private VentaPinesTask(VenderPinFragment fragment) {
		pinFragment = fragment;
	}

	/**
	 * The byte argument is never read; this constructor only forwards to the private one.
	 */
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
		pinFragment.serviceResponse = WebServiceClient.ventaPines(pinFragment.userName, pinFragment.password,
				pinFragment.clientId, pinFragment.accountId, requestId, pinFragment.productCode,
				Integer.valueOf((Integer.valueOf(pinFragment.amountText.getText().toString()).intValue() * 100)));
		return Integer.valueOf(1);
	}

	protected final void onPostExecute(Object result) {
		// progressDialog must be set before the task finishes, or this line throws
		// NullPointerException.
		pinFragment.progressDialog.dismiss();
		AlertDialog.Builder alertDialogBuilder;
		Map ventaPinesResultado;
		ventaPinesResultado = (Map) pinFragment.serviceResponse;
		// A null response counts as a communication failure. The user can then close the dialog or
		// query the sale.
		if (ventaPinesResultado != null) {
			// ventaPines turns a reply with no records into an empty map, so showSaleResult can
			// receive a map with no keys.
			pinFragment.showSaleResult(ventaPinesResultado);
		} else {
			if (pinFragment.getActivity() != null) {
				alertDialogBuilder = new AlertDialog.Builder(pinFragment.getActivity());
			} else {
				// With no activity attached the dialog is built on the fragment's stored context.
				alertDialogBuilder = new AlertDialog.Builder(pinFragment.context);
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
