/*
 * Collects a new account's data on two pages and hands it to the creation and reload tasks.
 * onCreateView restores the draft, fills the spinners through fill and loadCities, and wires the
 * buttons: Siguiente runs ValidateFormClickListener and Aceptar runs AddressSubmitClickListener. A
 * confirm listener that holds that listener then calls crearCuenta. The lookup helpers turn shown
 * names into codes, and storeAccounts writes the reloaded accounts and closes the form. prefs is
 * the one file every step reads and writes.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Two-page form that creates an account of the type chosen in AccountCreationTypeFragment
 * ("TipoCuentaSelected"). Page 1 holds user, description, price list and currency; page 2 the
 * address. The price lists come from "Lista_Precios"; provinces, cities and currencies from the
 * arrays in res/values/sistema.xml. The typed values are kept under the "CnfCh_Cuenta_*" keys
 * across configuration changes.
 */
public final class AccountFormFragment extends Fragment {
	TextView usuarioField, descripcionField, editStreet, editNumber, editPostalCode, editPhone, editEmail, editObservations;
	Spinner listaPreciosSpinner, monedaSpinner, spinnerProvince, spinnerCity;
	LinearLayout formFields, confirmPanel, buttonBar;
	/**
	 * Page on screen, as text. It is stored under "CnfCh_Cuenta_Page" on a configuration change,
	 * and "2" there makes onCreateView reopen the address page.
	 */
	String cuentaPage = "1";
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	Integer idCliente, idCuenta;
	/**
	 * accountsResult is written by AccountReloadTask in the background and read in its
	 * onPostExecute. Only a value that is neither null nor a String is treated as the row list.
	 */
	Object result, accountsResult;
	// Set in onCreateView. A rotation replaces this fragment while AltaCuentaTask or AccountReloadTask
	// may still run on it, and then getActivity() is null.
	Context context;

	/**
	 * Matches the whole string against the platform EMAIL_ADDRESS pattern, so an empty address
	 * fails.
	 */
	static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// Confirmed: creates the account behind a progress dialog that AltaCuentaTask dismisses.
	static void crearCuenta(AccountFormFragment f) {
		f.progressDialog = ProgressDialog.show(f.getActivity(), "Por favor espere", "Creando cuenta", true, false);
		new AltaCuentaTask(f, (byte) 0).execute("");
	}

	// Stores the reloaded consultaCuentas rows as AccountsLoadTask does, so the new account shows in
	// CUENTAS > CONSULTAR and in the sale spinners, then leaves the form for the CUENTAS menu.
	static void storeAccounts(AccountFormFragment f, ArrayList list) {
		String accounts = "", accountsAll = "", accountsSinPlat = "", accountsSinPlatFull = "";
		for (Object row : list) {
			Map next = (Map) row;
			// Rows whose codigoRta is "0" are skipped; rows without a codigoRta are kept.
			if (next.get("codigoRta") != null && next.get("codigoRta").toString().equals("0")) continue;
			String full = next.get("descripcion") + "\u00a1" + next.get("numeroCuenta") + "\u00a1" + next.get("tipoCuenta");
			// A row with more than three entries gets the three balances appended, so a six-entry
			// row yields six fields. A codigoRta entry counts toward that size.
			if (next.size() > 3) full = full + "\u00a1" + next.get("saldoVirtual") + "\u00a1" + next.get("saldoSube") + "\u00a1" + next.get("saldoCobro");
			// PLAT and PR accounts go only to Cuentas_Usuario and, without balances, to
			// Cuentas_Usuario_All. Every entry ends with ";;", e.g. "12-A;;".
			if (!next.get("tipoCuenta").toString().equals("PLAT") && !next.get("tipoCuenta").toString().equals("PR")) {
				accountsSinPlat = accountsSinPlat + next.get("numeroCuenta") + "-" + next.get("descripcion") + ";;";
				accountsSinPlatFull = accountsSinPlatFull + full + ";;";
				accountsAll = accountsAll + full + ";;";
			} else {
				accountsAll = accountsAll + next.get("descripcion") + "\u00a1" + next.get("numeroCuenta") + "\u00a1" + next.get("tipoCuenta") + ";;";
			}
			accounts = accounts + next.get("numeroCuenta") + "-" + next.get("descripcion") + ";;";
		}
		(f.getActivity() != null ? f.getActivity() : f.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit().putString("Cuentas_Usuario", accounts)
				.putString("Cuentas_Usuario_All", accountsAll).putString("Cuentas_Usuario_Sin_Plat", accountsSinPlat)
				.putString("Cuentas_Usuario_Sin_Plat_Full", accountsSinPlatFull).commit();
		// Runs the Cancelar button's listener directly, with a null view. Once the fragment is
		// detached, the preference write above falls back to context. The replace below also takes
		// its manager from context, which must then be an Activity for the cast.
		new OpenSistemaListener(f).onClick(null);
		(f.getFragmentManager() != null ? f.getFragmentManager() : ((Activity) f.context).getFragmentManager()).beginTransaction().replace(R.id.containerV, new AccountTypeFragment()).commit();
	}

	// "DISTRIBUIDOR" is sent as "DIST", "PUNTO VENTA" as "PV".
	String selectedOption() {
		// Any other stored value, or none, also gives "PV".
		return prefs.getString("TipoCuentaSelected", "").equals("DISTRIBUIDOR") ? "DIST" : "PV";
	}

	// The code of a price list is the "descripcion" stored beside its shown "mensaje" in Lista_Precios_Full.
	String priceListCode(String lista) {
		for (String entry : prefs.getString("Lista_Precios_Full", "").split(";;")) {
			String[] fields = entry.split("\u00a1");
			if (fields.length > 1 && fields[1].equals(lista)) return fields[0];
		}
		return "";
	}

	String provinceCode(String provincia) {
		return code(R.array.provincias, R.array.provincias_codigos, provincia);
	}

	String currencyCode(String moneda) {
		return code(R.array.monedas, R.array.monedas_codigos, moneda);
	}

	// AltaCuentaTask calls this off the UI thread, where a rotation may have detached the form.
	private String code(int names, int codes, String name) {
		// The name's index in the names array picks the entry at the same index in the codes
		// array, so a name at index 2 returns codes[2]. Both arrays must therefore keep the same
		// order. An unknown name gives "".
		int index = Arrays.asList((getActivity() != null ? getActivity() : context).getResources().getStringArray(names)).indexOf(name);
		return index < 0 ? "" : (getActivity() != null ? getActivity() : context).getResources().getStringArray(codes)[index];
	}

	// Fills the cities of the chosen province. The city shown stays chosen when the province keeps
	// it; otherwise a city restored under "CnfCh_Cuenta_Ciudad" is chosen, and that key is used up.
	void loadCities() {
		String ciudad = spinnerCity.getSelectedItem() != null ? spinnerCity.getSelectedItem().toString() : prefs.getString("CnfCh_Cuenta_Ciudad", "");
		String provincia = provinceCode(spinnerProvince.getSelectedItem().toString()) + "\u00a1";
		ArrayList<String> ciudades = new ArrayList<String>();
		for (String entry : getResources().getStringArray(R.array.ciudades)) {
			if (entry.startsWith(provincia)) ciudades.add(entry.substring(provincia.length()));
		}
		spinnerCity.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ciudades));
		// A city missing from the new province gives -1, which is clamped to the first city.
		spinnerCity.setSelection(Math.max(0, ciudades.indexOf(ciudad)));
		prefs.edit().remove("CnfCh_Cuenta_Ciudad").commit();
		if (progressDialog != null) progressDialog.dismiss();
	}

	private static void fill(Spinner spinner, List<String> items, String selected) {
		spinner.setAdapter(new ArrayAdapter<String>(spinner.getContext(), android.R.layout.simple_spinner_item, items));
		// An item absent from the list gives indexOf -1, so the first item is selected.
		spinner.setSelection(Math.max(0, items.indexOf(selected)));
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// String.valueOf stores "null" for a spinner with no selection. When restored, that
		// matches no item, so the first one is chosen.
		prefs.edit().putString("CnfCh_Cuenta_Usuario", usuarioField.getText().toString())
				.putString("CnfCh_Cuenta_Descripcion", descripcionField.getText().toString())
				.putString("CnfCh_Cuenta_Lista", String.valueOf(listaPreciosSpinner.getSelectedItem()))
				.putString("CnfCh_Cuenta_Calle", editStreet.getText().toString())
				.putString("CnfCh_Cuenta_Numero", editNumber.getText().toString())
				.putString("CnfCh_Cuenta_Cp", editPostalCode.getText().toString())
				.putString("CnfCh_Cuenta_Telefono", editPhone.getText().toString())
				.putString("CnfCh_Cuenta_Mail", editEmail.getText().toString())
				.putString("CnfCh_Cuenta_Provincia", String.valueOf(spinnerProvince.getSelectedItem()))
				.putString("CnfCh_Cuenta_Ciudad", String.valueOf(spinnerCity.getSelectedItem()))
				.putString("CnfCh_Cuenta_Page", cuentaPage).commit();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cuenta_alta_fragment, container, false);
		context = getActivity();
		prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		formFields = (LinearLayout) view.findViewById(R.id.llDatosCuenta);
		confirmPanel = (LinearLayout) view.findViewById(R.id.llDomicilio);
		buttonBar = (LinearLayout) view.findViewById(R.id.llBotones);
		usuarioField = (TextView) view.findViewById(R.id.txtUsuario);
		descripcionField = (TextView) view.findViewById(R.id.txtDescripcion);
		editStreet = (TextView) view.findViewById(R.id.txtCalle);
		editNumber = (TextView) view.findViewById(R.id.txtNumero);
		editPostalCode = (TextView) view.findViewById(R.id.txtCodigoPostal);
		editPhone = (TextView) view.findViewById(R.id.txtTelefono);
		editEmail = (TextView) view.findViewById(R.id.txtMail);
		editObservations = (TextView) view.findViewById(R.id.txtObservaciones);
		listaPreciosSpinner = (Spinner) view.findViewById(R.id.cmbListaPrecios);
		monedaSpinner = (Spinner) view.findViewById(R.id.cmbMoneda);
		spinnerProvince = (Spinner) view.findViewById(R.id.cmbProvincia);
		spinnerCity = (Spinner) view.findViewById(R.id.cmbCiudad);

		usuarioField.setText(prefs.getString("CnfCh_Cuenta_Usuario", ""));
		descripcionField.setText(prefs.getString("CnfCh_Cuenta_Descripcion", ""));
		editStreet.setText(prefs.getString("CnfCh_Cuenta_Calle", ""));
		editNumber.setText(prefs.getString("CnfCh_Cuenta_Numero", ""));
		editPostalCode.setText(prefs.getString("CnfCh_Cuenta_Cp", ""));
		editPhone.setText(prefs.getString("CnfCh_Cuenta_Telefono", ""));
		editEmail.setText(prefs.getString("CnfCh_Cuenta_Mail", ""));
		String listas = prefs.getString("Lista_Precios", "");
		// An empty string becomes an empty list, because splitting it would give one empty item.
		fill(listaPreciosSpinner, listas.length() > 0 ? Arrays.asList(listas.split(";;")) : new ArrayList<String>(), prefs.getString("CnfCh_Cuenta_Lista", ""));
		// No draft key is read for the currency, so it always starts at the first entry.
		fill(monedaSpinner, Arrays.asList(getResources().getStringArray(R.array.monedas)), "");
		fill(spinnerProvince, Arrays.asList(getResources().getStringArray(R.array.provincias)), prefs.getString("CnfCh_Cuenta_Provincia", ""));
		// loadCities reads the province selection, so it must run after fill. The listener is
		// attached only afterwards.
		loadCities();
		spinnerProvince.setOnItemSelectedListener(new CityCheckListener(this));

		Button cancelButton = (Button) view.findViewById(R.id.btnCancelar);
		Button modifyButton = (Button) view.findViewById(R.id.btnModificar);
		Button nextButton = (Button) view.findViewById(R.id.btnSiguiente);
		Button acceptButton = (Button) view.findViewById(R.id.btnAceptar);
		cancelButton.setOnClickListener(new OpenSistemaListener(this));
		modifyButton.setOnClickListener(new EditModeClickListener(this, modifyButton, nextButton, acceptButton));
		ValidateFormClickListener validate = new ValidateFormClickListener(this, modifyButton, nextButton, acceptButton);
		nextButton.setOnClickListener(validate);
		acceptButton.setOnClickListener(new AddressSubmitClickListener(this));
		// A form left on the address page comes back on it.
		if (prefs.getString("CnfCh_Cuenta_Page", "").equals("2")) validate.onClick(nextButton);

		// Records 3 under "CnfCh_IndexSelectedSis" while this form is shown.
		prefs.edit().putInt("CnfCh_IndexSelectedSis", 3).commit();
		return view;
	}
}
