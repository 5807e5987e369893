/*
 * Runs a deposits query off the UI thread for DepositsFragment. doInBackground reads the login and
 * the saved deposit filters from the shared preferences file, calls
 * WebServiceClient.consultaDeposito and stores the answer in the fragment's queryResult.
 * onPostExecute, on the UI thread, closes the fragment's progressDialog, which must be set before
 * execute. It then hands a non-null result to saveDeposits or shows an error popup.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

//Tarea para consultar depositos en background
final class ConsultaDepositoTask extends AsyncTask<Object, Object, Object> {

	final DepositsFragment fragment;

	ConsultaDepositoTask(DepositsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... values) {

		WebServiceClient client = new WebServiceClient();

		SharedPreferences sharedPreferences = null;
		// getActivity() is null once the fragment is detached, such as after a rotation, so the
		// preferences then come from the context the fragment kept.
		if (fragment.getActivity() != null)
			sharedPreferences = fragment.getActivity().getSharedPreferences(
					"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		else
			sharedPreferences = fragment.context.getSharedPreferences(
					"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String usuarioW = sharedPreferences.getString("Auth_Usuario", "");
		Integer cuentaW = sharedPreferences.getInt("Auth_Cuenta", 0);
		Integer clienteW = sharedPreferences.getInt("Auth_Cliente", 0);
		String claveW = sharedPreferences.getString("Auth_Clave", "");
		String estadoW = sharedPreferences.getString(
				"Consulta_Deposito_Tesoreria_Estado", "");
		String cuentaE = sharedPreferences.getString(
				"Consulta_Deposito_Tesoreria_Cuenta", "");
		String tipoDepoW = sharedPreferences.getString(
				"Consulta_Deposito_Tesoreria_TipoDepo", "");
		String fechaW = sharedPreferences.getString(
				"Consulta_Deposito_Tesoreria_Fecha", "");
		// Keys that are missing fall back to empty strings and 0, and are sent to the service as
		// they are.
		fragment.queryResult = client.consultaDeposito(usuarioW, claveW,
				cuentaW, clienteW, fechaW, estadoW, cuentaE, tipoDepoW);
		// The return value is not used; onPostExecute reads fragment.queryResult instead.
		return 1;

	}

	// Cierra el dialogo de progreso y muestra el resultado
	@Override
	protected final void onPostExecute(Object result) {
		// Cierra el dialog de progreso
		fragment.progressDialog.dismiss();
		if (fragment.queryResult != null) {
			// Desplegar el resultado
			fragment.saveDeposits(fragment.queryResult);
		} else {
			// Se produjo un error de comunicacion
			AlertDialog.Builder builder = null;
			// The same fallback to the kept context applies when the fragment is detached.
			if (fragment.getActivity() != null)
				// Preparar el popup de error
				builder = new AlertDialog.Builder(fragment.getActivity());
			else
				builder = new AlertDialog.Builder(fragment.context);

			builder.setMessage("Se ha producido un error de comunicación.")
					.setTitle("Error");
			// Agrega el listener del boton
			builder.setNegativeButton(R.string.ok,
					new ConsultaDepositoErrorListener(this));
			// Crea el dialog y muestra el error
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		super.onPostExecute(result);
	}

}
