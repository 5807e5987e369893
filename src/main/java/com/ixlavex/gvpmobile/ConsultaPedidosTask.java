/*
 * Runs the purchases query in the background for ConsultaPedidosFragment. doInBackground reads the
 * login from the shared preferences file and the filters from the form. It saves the filters under
 * the Consulta_Ventas_Tesoreria_ keys, calls WebServiceClient.consultaFactura and stores the
 * answer in the fragment's result. onPostExecute closes progressDialog, then either packs the rows
 * into Consulta_Facturas and shows PurchaseQueryFragment, or shows an error popup.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

//Tarea para hacer la consulta de ventas en background
final class ConsultaPedidosTask extends
		AsyncTask<String, Object, Object> {

	final ConsultaPedidosFragment fragment;

	ConsultaPedidosTask(ConsultaPedidosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(String... creds) {

		WebServiceClient client = new WebServiceClient();

		// Obtiene datos de acceso
		SharedPreferences pref = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String usuarioW = pref.getString("Auth_Usuario", "");
		Integer cuentaW = pref.getInt("Auth_Cuenta", 0);
		Integer clienteW = pref.getInt("Auth_Cliente", 0);
		String claveW = pref.getString("Auth_Clave", "");
		String estadoW = null;
		String usuarioE = null;
		// "Todas" leaves estadoW null, and null is what gets sent and saved; otherwise the first
		// letter of the selected item is used.
		if (!fragment.estadoSpinner.getSelectedItem().equals("Todas"))
			estadoW = fragment.estadoSpinner.getSelectedItem().toString()
					.substring(0, 1);

		Calendar calFecha = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The date fields are parsed here, and empty text would make Integer.valueOf throw;
		// ConsultaSearchClickListener starts the task only when all three fields are non-empty.
		int year = Integer.valueOf(fragment.datePicker.yearDisplay
				.getText().toString());
		int month = Integer.valueOf(
				ConsultaPedidosFragment.padTwoDigits(fragment.datePicker.monthDisplay
						.getText().toString())).intValue() - 1;
		int day = Integer.valueOf(fragment.datePicker.dayDisplay
				.getText().toString());
		calFecha.set(year, month, day);

		if (pref.getString("Auth_Rol", "") != null
				&& pref.getString("Auth_Rol", "").equals("DIST")
				&& !fragment.cuentaSpinner.getSelectedItem().toString()
						.toUpperCase().equals("TODOS"))
			usuarioE = fragment.cuentaSpinner.getSelectedItem().toString();

		// Salva parametros de la consulta
		SharedPreferences prefEdit = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefEdit.edit();
		// A null estadoW or usuarioE removes that key, so onCreateView finds an empty value and
		// keeps its default.
		editor.putString("Consulta_Ventas_Tesoreria_Estado", estadoW);
		editor.putString("Consulta_Ventas_Tesoreria_Cuenta", usuarioE);
		editor.putString("Consulta_Ventas_Tesoreria_Fecha",
				dateFormat.format(calFecha.getTime()));
		// onCreateView reads these keys back only while Origen_Consulta_Tesoreria is "c", which
		// onPostExecute sets on success.
		editor.commit();

		// Consulta al servicio Web
		fragment.result = client.consultaFactura(usuarioW, claveW, cuentaW,
				clienteW, dateFormat.format(calFecha.getTime()), estadoW, "C",
				usuarioE);

		return 1;
	}

	// Cierra el dialogo de progreso y se fija el resultado y llama a la otra
	// actividad
	@Override
	protected final void onPostExecute(Object result) {
		fragment.progressDialog.dismiss();
		if (fragment.result != null) {

			SharedPreferences prefEdit = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences(
					"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
			SharedPreferences.Editor editor = prefEdit.edit();

			// Arma la lista de facturas a partir del resultado
			String facturas = "";
			@SuppressWarnings("unchecked")
			ArrayList<Map<String, Object>> listFacturas = (ArrayList<Map<String, Object>>) fragment.result;
			for (Map<String, Object> factura : listFacturas) {
				// Rows that carry codigoRta are skipped. Every other row becomes 15 fields joined
				// by "¡" and ended by ";;", with monto in fields 5 and 7. Missing fecha, parte,
				// contraparte, descripcionEstado or descripcionProducto become "-", while the
				// other fields must be present or toString throws NullPointerException.
				if (factura.get("codigoRta") == null)
					facturas += factura.get("numeroOperacion").toString()
							+ "¡"
							+ (factura.get("fecha") != null ? factura.get(
									"fecha").toString() : "-") + "¡"
							+ (factura.get("parte") != null ? factura.get(
									"parte").toString() : "-")
							+ "¡"
							+ (factura.get("contraparte") != null ? factura
									.get("contraparte").toString() : "-")
							+ "¡" + factura.get("monto").toString() + "¡"
							+ (factura.get("descripcionEstado") != null ? factura.get("descripcionEstado").toString(): "-")+ "¡"
							+ factura.get("monto").toString() + "¡"
							+ factura.get("tipoOperacion").toString() + "¡"
							+ factura.get("usuario").toString() + "¡"
							+ factura.get("transaccionId").toString() + "¡"
							+ factura.get("puedeModificar").toString() + "¡"
							+ factura.get("puedeBorrar").toString() + "¡"
							+ factura.get("puedeAnular").toString() + "¡"
							+ factura.get("puedeConfirmar").toString() + "¡"
							+ (factura.get("descripcionProducto") != null ? factura
									.get("descripcionProducto").toString() : "-")
							+ ";;";
			}
			editor.putString("Consulta_Facturas", facturas);
			editor.putString("Origen_Consulta_Tesoreria", "c");
			editor.commit();
			// Una vez completada la consulta carga el proximo formulario con
			// los datos
			PurchaseQueryFragment purchaseFragment = new PurchaseQueryFragment();

			(fragment.getFragmentManager() != null ? fragment.getFragmentManager() : ((Activity) fragment.context).getFragmentManager()).beginTransaction()
					.replace(R.id.containerV, purchaseFragment).commit();
		} else {
			// En caso de no poder realizar la conexion muestra el mensaje
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
			builder.setMessage("Se ha producido un error de comunicación.")
					.setTitle("Error");
			// Agrega el listener del boton
			builder.setNegativeButton(R.string.ok,
					new ConsultaPedidosErrorListener(this));
			// Crea el dialog y muestra
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		super.onPostExecute(result);
	}

}
