package com.ixlavex.gvpmobile;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

/**
 * <h1> The main solicitud balance AsyncTask. </h1>
 * <p>
 * This task executes the web service query to submit request for balance
 * </p>
 */
final class SolicitarSaldoTask extends AsyncTask {
	
	/**
	 * Reference to the enclosing fragment.
	 */
	final SolicitarSaldoFragment fragment;
	
	/**
	 * Class constructor.
	 */
	private SolicitarSaldoTask(SolicitarSaldoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Creates the task for the given fragment.
	 */
	SolicitarSaldoTask(SolicitarSaldoFragment fragment, byte b) {
		// The byte argument is ignored. It only tells this constructor apart from the private one.
		this(fragment);
	}

	/**
	 * <p>
	 * This method is a Background task that makes the WebServiceClient submit
	 * the Solicitar Saldo request to the Web Service.
	 *
	 * @return 1 in all cases. The return value is ignored.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		/**
		 * Call the web service with the amount, product and observations entered by the user
		 * and store the result in the fragment.
		 */
		
		WebServiceClient ws = new WebServiceClient();
		// clave, cliente and codigoProducto are set by SolicitarSaldoClickListener
		// before confirmation. The amount is parsed as a whole number.
		fragment.resultado =WebServiceClient.solicitudSaldo(fragment.usuario, fragment.clave, fragment.cliente, fragment.cuenta, Integer.valueOf(fragment.montoView.getText().toString()), fragment.codigoProducto, fragment.observacionesView.getText().toString());
		return 1;
	
	}
	
	/**
	 * If the operation fails, then display the error message. 
	 * If it succeeds, display the results to the user.
	 * @see #doInBackground
	 */
	@Override
	protected void onPostExecute(Object result) {
		// Dismissed first so the progress dialog closes on success and failure alike.
		fragment.progressDialog.dismiss();
		// Null means the request failed. Any other result is treated as a Map.
		if (fragment.resultado != null ) {
			SolicitarSaldoFragment.showSolicitudResult(fragment, (Map) fragment.resultado);
		}else {
			Toast.makeText(fragment.getActivity(), "Se ha producido un error al solicitar saldo. Por favor, intente nuevamente.", Toast.LENGTH_LONG).show();

		}
	}	

}
