/*
 * Builds the treasury sales query filter: an estado spinner, a cuenta spinner shown only to DIST
 * users, and a date picker, with Aceptar, Cancelar and Limpiar handed to their listeners.
 * onCreateView restores the fields from the shared preferences file in two passes, first the
 * Consulta_Ventas_Tesoreria_* keys when Origen_Consulta_Tesoreria is v, then the
 * CnfCh_TesConsVent_* keys that onConfigurationChanged saves, so the second pass wins.
 * showConsultaResults turns a query result into one delimited preference string and shows
 * TreasurySalesFragment in containerV.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class VentasFilterFragment extends Fragment {

	LinearLayout panel;
	Button acceptButton;
	Button cancelButton;
	Button clearButton;
	/**
	 * Read handle opened in onCreateView; writes go through sharedPrefs, which is reopened each
	 * time it is needed.
	 */
	SharedPreferences preferences;
	Spinner estadoSpinner;
	Spinner cuentaSpinner;
	TableRow cuentaRow;
	DatePicker datePicker;
	/**
	 * Assigned by VentasFilterAcceptListener just before it starts VentasTesoreriaTask.
	 */
	ProgressDialog progressDialog;
	String[] monthNames = { "Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul",
			"Ago", "Sep", "Oct", "Nov", "Dic" };
	Object pending;
	SharedPreferences sharedPrefs;
	// Fallback for getActivity() once the fragment is detached while VentasTesoreriaTask runs;
	// onCreateView sets it.
	Context context;
	
	private int findAccountPosition(final String accountName){
		int result = 0;
		String[] cuentas = preferences.getString("Cuentas_Usuario_Sin_Plat",
				"").split(";;");
		for (int x = 0; x < cuentas.length; x++) {
			if (cuentas[x].toString().equals(accountName)) {
				result = x + 1;
				break;
			}
		}
		return result;
	}

	// Serializes the query results into preferences and opens the results screen.
	static void showConsultaResults(VentasFilterFragment fragment, Object result) {
		SharedPreferences.Editor editor = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		String rows = "";
		for (Map map : (ArrayList<Map>) result) {
			if (map.get("codigoRta") == null) {
				rows = rows.concat(map.get("numeroOperacion").toString()).concat("\u00a1")
						.concat(map.get("fecha") != null ? map.get("fecha").toString() : "-").concat("\u00a1")
						.concat(map.get("parte") != null ? map.get("parte").toString() : "-").concat("\u00a1")
						.concat(map.get("contraparte") != null ? map.get("contraparte").toString() : "-")
						.concat("\u00a1").concat(map.get("monto").toString()).concat("\u00a1")
						.concat(map.get("descripcionEstado") != null ? map.get("descripcionEstado").toString() : "-")
						.concat("\u00a1").concat(map.get("monto").toString()).concat("\u00a1")
						.concat(map.get("tipoOperacion").toString()).concat("\u00a1")
						.concat(map.get("usuario").toString()).concat("\u00a1")
						.concat(map.get("transaccionId").toString()).concat("\u00a1")
						.concat(map.get("puedeModificar").toString()).concat("\u00a1")
						.concat(map.get("puedeBorrar").toString()).concat("\u00a1")
						.concat(map.get("puedeAnular").toString()).concat("\u00a1")
						.concat(map.get("puedeConfirmar").toString()).concat("\u00a1")
						.concat(map.get("descripcionProducto") != null ? map.get("descripcionProducto").toString() : "-")
						.concat(";;");
			}
		}
		editor.putString("Consulta_Ventas_Tesoreria", rows);
		// v marks the stored query as a sales one; onCreateView restores the
		// Consulta_Ventas_Tesoreria_* filter values only when it reads v here.
		editor.putString("Origen_Consulta_Tesoreria", "v");
		editor.commit();
		// When detached, the saved context supplies the fragment manager; the cast holds because
		// onCreateView stores getActivity() there.
		TreasurySalesFragment resultFragment = new TreasurySalesFragment();
		(fragment.getFragmentManager() != null ? fragment.getFragmentManager() : ((Activity) fragment.context).getFragmentManager())
				.beginTransaction().replace(R.id.containerV, resultFragment).commit();
	}
	
	private int findContraparteIndex(String contraparte){
		int result = 0;
		String[] cuentas = preferences.getString("Cuentas_Usuario_Sin_Plat",
				"").split(";;");
		for (int x = 0; x < cuentas.length; x++) {
			if (cuentas[x].split("-")[0].toString().equals(contraparte)) {
				result = x + 1;
				break;
			}
		}
		return result;
	}

	/**
	 * Adds a leading zero when the parsed value is below 10: 7 becomes 07, 12 stays 12. The string
	 * must parse as an integer, so callers check for empty text first.
	 */
	static String padTwoDigits(final String str) {
	    if (Integer.valueOf(str).intValue() < 10) {
	      return "0" + str;
	    } else {
	      return str;
	    }
	  }
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		this.sharedPrefs = this.getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);

		SharedPreferences.Editor edit = this.sharedPrefs.edit();

		// Starts as the current moment; set keeps the time of day, which the yyyy-MM-dd format
		// drops.
		Calendar c = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String yearDatePicker = this.datePicker.yearDisplay.getText().toString();

		String monthDatePicker = this.datePicker.monthDisplay.getText()
				.toString();
		// A date with an empty field is saved as today's.
		if (yearDatePicker.length() > 0 && monthDatePicker.length() > 0
				&& this.datePicker.dayDisplay.getText().length() > 0) {
			monthDatePicker = VentasFilterFragment.padTwoDigits(monthDatePicker);

			String dayDatePicker = this.datePicker.dayDisplay.getText().toString();
			// Calendar months are zero-based, so month 3 is set as 2; the default lenient Calendar
			// rolls an out-of-range day into the next month instead of throwing.
			c.set(Integer.valueOf(yearDatePicker).intValue(),
					Integer.valueOf(monthDatePicker).intValue() - 1,
					Integer.valueOf(dayDatePicker).intValue());
		}

		String selecteditem = null;
		String eselecteditem = null;

		if (this.preferences.getString("Auth_Rol", "") != null) {
			if (this.preferences.getString("Auth_Rol", "").equals("DIST")) {
				if ((this.cuentaSpinner != null && this.cuentaSpinner.getSelectedItem() != null)
						&& (!((this.cuentaSpinner.getSelectedItem().toString()
								.equals("Todos") ? true : false) != false))) {
					selecteditem = this.cuentaSpinner.getSelectedItem()
							.toString();
					selecteditem = selecteditem.split("-")[0];
				}
			}
		}
		// The spinners are released at the end, so a second change while the fragment is still
		// added (left through the menu) saves no cuenta and no estado.
		if ((this.estadoSpinner == null || this.estadoSpinner.getSelectedItem().equals("Todas") ? true
				: false) != false) {
			eselecteditem = null;
		} else {
			// onCreateView maps P to position 1, C to 0, A to 2 and any other letter to 0.
			eselecteditem = this.estadoSpinner.getSelectedItem().toString()
					.substring(0, 1);
		}

		// A null value removes the key, so onCreateView reads the empty default and restores no
		// cuenta or estado from it.
		edit.putString("CnfCh_TesConsVent_Fecha", df.format(c.getTime()));
		edit.putString("CnfCh_TesConsVent_Contraparte", selecteditem);
		edit.putString("CnfCh_TesConsVent_Estado", eselecteditem);
		edit.commit();
		this.cuentaSpinner = null;
		this.estadoSpinner = null;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tesoreria_ventas_fragment,
				container, false);
		this.context = this.getActivity();

		this.estadoSpinner = (Spinner) v.findViewById(R.id.cmbEstado);
		this.acceptButton = (Button) v.findViewById(R.id.btnAceptar);
		this.cancelButton = (Button) v.findViewById(R.id.btnCancelar);
		this.clearButton = (Button) v.findViewById(R.id.btnLimpiar);
		this.datePicker = (DatePicker) v.findViewById(R.id.datePicker1);

		this.cuentaRow = (TableRow) v.findViewById(R.id.troCuenta);
		this.cuentaSpinner = (Spinner) v.findViewById(R.id.cmbCuenta);
		this.panel = (LinearLayout) v.findViewById(R.id.panConsult);
		this.preferences = this.getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		if (this.preferences.getString("Auth_Rol", "") != null) {
			if (this.preferences.getString("Auth_Rol", "").equals("DIST")) {
				this.cuentaRow.setVisibility(View.VISIBLE);

				String cuentas1 = "Todos;;";
				String cuentas2 = this.preferences.getString(
						"Cuentas_Usuario_Sin_Plat", "");

				cuentas1 = cuentas1.concat(cuentas2);
				String[] cuentaslist = cuentas1.split(";;");
				List<String> cuentasList = new ArrayList<String>(
						Arrays.asList(cuentaslist));

				ArrayAdapter<String> arrayAdapterCuentas = new ArrayAdapter<String>(
						this.getActivity(),
						android.R.layout.simple_dropdown_item_1line, cuentasList);
				arrayAdapterCuentas
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				this.cuentaSpinner.setAdapter(arrayAdapterCuentas);

				if (this.preferences.getString(
						"Consulta_Ventas_Tesoreria_Cuenta", "") != null
						&& !this.preferences.getString(
								"Consulta_Ventas_Tesoreria_Cuenta", "")
								.equals("")) {
					if (this.preferences.getString("Origen_Consulta_Tesoreria",
							"") != null
							&& this.preferences.getString(
									"Origen_Consulta_Tesoreria", "").equals("v")) {
						this.cuentaSpinner.setSelection(this.findAccountPosition(this.preferences.getString(
								"Consulta_Ventas_Tesoreria_Cuenta", "")));
					}
				}
				// Runs after the last-query selection, so a contraparte saved on a configuration
				// change overrides it.
				if (this.preferences.getString("CnfCh_TesConsVent_Contraparte",
						"") != null
						&& !this.preferences.getString(
								"CnfCh_TesConsVent_Contraparte", "").equals("")) {
					this.cuentaSpinner.setSelection(findContraparteIndex(this.preferences.getString("CnfCh_TesConsVent_Contraparte", "")));
				}
			}
		}
		// The last query's estado is restored only when the last query was a sales one (v); no
		// stored estado selects position 3.
		if (this.preferences.getString("Consulta_Ventas_Tesoreria_Estado", "") != null
				&& !this.preferences.getString(
						"Consulta_Ventas_Tesoreria_Estado", "").equals("")) {
			if (this.preferences.getString("Origen_Consulta_Tesoreria", "") != null
					&& this.preferences.getString("Origen_Consulta_Tesoreria", "")
							.equals("v")) {
				if (this.preferences.getString("Consulta_Ventas_Tesoreria_Estado",
						"").equals("P")) {
					this.estadoSpinner.setSelection(1);
				} else if (this.preferences.getString(
						"Consulta_Ventas_Tesoreria_Estado", "").equals("C")) {
					this.estadoSpinner.setSelection(0);
				} else if (this.preferences.getString(
						"Consulta_Ventas_Tesoreria_Estado", "").equals("A")) {
					this.estadoSpinner.setSelection(2);
				} else {
					this.estadoSpinner.setSelection(0);
				}
			}
		} else {
			if (this.preferences.getString("Consulta_Ventas_Tesoreria_Estado", "")
					.equals("")) {
				this.estadoSpinner.setSelection(3);
			}
		}

		// Runs after the last-query block. When no saved estado exists it selects 3 unless the block
		// above restored the last sales query's estado.
		if (this.preferences.getString("CnfCh_TesConsVent_Estado", "") != null
				&& !this.preferences.getString("CnfCh_TesConsVent_Estado", "")
						.equals("")) {
			if (this.preferences.getString("CnfCh_TesConsVent_Estado", "")
					.equals("P")) {
				this.estadoSpinner.setSelection(1);
			} else if (this.preferences.getString("CnfCh_TesConsVent_Estado", "")
					.equals("C")) {
				this.estadoSpinner.setSelection(0);
			} else if (this.preferences.getString("CnfCh_TesConsVent_Estado", "")
					.equals("A")) {
				this.estadoSpinner.setSelection(2);
			} else {
				this.estadoSpinner.setSelection(0);
			}
		} else {
			if (!this.preferences.getString("Origen_Consulta_Tesoreria", "").equals(
					"v")) {
				this.estadoSpinner.setSelection(3);
			}
		}

		// Stored dates must hold three - separated parts in year, month, day order.
		if (this.preferences.getString("Consulta_Ventas_Tesoreria_Fecha", "") != null
				&& !this.preferences.getString(
						"Consulta_Ventas_Tesoreria_Fecha", "").equals("")) {
			if (this.preferences.getString("Origen_Consulta_Tesoreria", "") != null
					&& this.preferences.getString("Origen_Consulta_Tesoreria", "")
							.equals("v")) {
				String[] fech = this.preferences.getString(
						"Consulta_Ventas_Tesoreria_Fecha", "").split("-");
				this.datePicker.yearDisplay.setText(fech[0]);
				this.datePicker.monthDisplay.setText(fech[1]);
				this.datePicker.dayDisplay.setText(fech[2]);
			}
		}
		// Applied after the last query's date, so the configuration-change date wins; its month
		// and day keep the zero padding from yyyy-MM-dd, such as 03.
		if (this.preferences.getString("CnfCh_TesConsVent_Fecha", "") != null
				&& !this.preferences.getString("CnfCh_TesConsVent_Fecha", "")
						.equals("")) {
			String[] fech = this.preferences.getString("CnfCh_TesConsVent_Fecha",
					"").split("-");
			this.datePicker.yearDisplay.setText(fech[0]);
			this.datePicker.monthDisplay.setText(fech[1]);
			this.datePicker.dayDisplay.setText(fech[2]);
		}

		this.acceptButton.setOnClickListener(new VentasFilterAcceptListener(this));
		this.cancelButton.setOnClickListener(new OpenTesoreriaListener(this));
		this.clearButton.setOnClickListener(new ResetFechaListener(this));

		this.sharedPrefs = this.getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);

		SharedPreferences.Editor prefEditor = this.sharedPrefs.edit();
		// 13 marks this screen under CnfCh_IndexSelectedTes, a key ComprasTipoFragment sets to 1
		// and TesoreriaCloseListener to -1.
		prefEditor.putInt("CnfCh_IndexSelectedTes", 13);
		prefEditor.commit();

		return v;
	}
}
