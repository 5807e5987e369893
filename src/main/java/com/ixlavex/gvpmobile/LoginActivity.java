/*
 * Drives the sign-in screen and the chain of downloads that follows a successful sign-in, keeping
 * everything it learns in one shared-preferences file named AUTHENTICATION_FILE_NAME. login checks
 * the two fields, shows a blocking progress dialog and starts LoginTask. processLoginResult clears
 * old screen state, stores the credentials, and then either offers an update or starts the
 * price-list and product tasks. Each later save step writes its list to preferences as text, with
 * ¡ between fields and ;; between records, and then starts the next task. Products lead to
 * accounts for the DIST role or straight to balances, balances lead to promotions, and promotions
 * open MainActivity.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class LoginActivity extends Activity{
	
	/**
	 * Filled from the installed package info in onCreate; it stays null if the package lookup
	 * fails.
	 */
	String versionName;
	EditText usernameInput = null;
	EditText passwordInput = null;
	Button loginButton;
	TextView versionLabel;
	Object pendingResult;
	Object balanceResult;
	Object promotionsResult;
	LinearLayout passwordToggleLayout;
	/**
	 * Created in login; dismissed by processLoginResult on a null reply, an error or an update
	 * offer, and otherwise by savePromotions at the end of the chain.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds the urlApk value of the last login reply that offered a new version; it is empty until
	 * then.
	 */
	String updateUrl = "";
	/**
	 * Assigned only in processLoginResult; the preferences variable in onCreate is a local with
	 * the same name and leaves this field untouched.
	 */
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so that the inflated
		// views pick it up.
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		
		// Antes de mostrar la ventana de ingreso se borra el archivo gvp.txt
		// si es que existe
		String gvpFileName = Environment.getExternalStorageDirectory() + "/gvp.txt";
		File gvpFile = new File(gvpFileName);
		if (gvpFile.exists()) {
			gvpFile.delete();
		}
				
		// Leer datos del archivo de preferencias
		SharedPreferences preferences = this.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		// The saved user name is the Auth_Usuario value written by an earlier successful login;
		// the empty default means none was stored.
		String username = preferences.getString("Auth_Usuario", "");
		String password = preferences.getString("Auth_Clave", "");
		
		setContentView(R.layout.login);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customTitle = inflater.inflate(R.layout.login, null, false);
		usernameInput = (EditText)findViewById(R.id.txtUsuario);
		passwordInput = (EditText)findViewById(R.id.txtClave);
		loginButton = (Button)findViewById(R.id.btnIngresar);
		passwordToggleLayout = (LinearLayout)findViewById(R.id.imgViewPass);
		loginButton.setOnClickListener(new LoginClickListener(this));
		versionLabel = (TextView)findViewById(R.id.txtVersion);
		// With a remembered user name the cursor goes straight to the password field, otherwise to
		// the user field.
		if(username != null && !username.equals("")){
			usernameInput.setText(username);
			passwordInput.requestFocus();
		}else{
			usernameInput.requestFocus();
		}
		PackageInfo pInfo;
		try {
			// Flag 0 asks only for basic package data, which already includes versionName.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionLabel.setText("Versión ".concat(pInfo.versionName));
	    	versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		passwordToggleLayout.setOnClickListener(new ShowPasswordListener(this));
	}

	/**
	 * Takes a View so it can serve as an onClick handler. It collects every validation error
	 * before deciding, so with both fields empty the dialog shows two lines, one for each missing
	 * field.
	 */
	public void login(View view){
		String errorMessage = "";
		
		if(usernameInput.getText().length() == 0){
			errorMessage = errorMessage.concat("Debe ingresar un nombre de usuario\n");
		}
		
		if(passwordInput.getText().length() == 0){
			errorMessage = errorMessage.concat("Debe ingresar una password de usuario\n");
		}
		
		// Any message means at least one field was empty, and in that case nothing is sent.
		if(errorMessage.length() > 0){
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(errorMessage).setTitle("Error");
			dialog.setNegativeButton(R.string.ok, new DialogCancelListener(this));
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
		}else{
			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setTitle("Por favor espere");
			progressDialog.setMessage("Iniciando sesión");
			// The user cannot cancel the dialog, so it blocks the screen until code in this class
			// dismisses it later in the chain.
			progressDialog.setCancelable(false);
		    progressDialog.setIndeterminate(true);
		    progressDialog.show();
		    
			// The empty string is the only argument passed to the task.
			new LoginTask(this).execute("");
		}
	}
	
	// Guarda las listas de precios recibidas
	void savePriceLists(ArrayList<Map> list){
		// A null list leaves the stored price lists as they were.
		if(list == null){
			return;
		}
		SharedPreferences readPreferences = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		readPreferences.getString("Lista_Precios", "");
		readPreferences.getString("Lista_Precios_Full", "");
		String priceLists = "";
		String priceListsFull = "";
		// For example, an entry with descripcion A and mensaje B adds A¡B;; to the full list and
		// B;; to the short one.
		for(Map map : list){
			// Entries that carry codigoRta 0 are skipped; only the other entries add text.
			if(map.get("codigoRta") != null && map.get("codigoRta").toString().equals("0")){
				continue;
			}
			priceListsFull = priceListsFull.concat(map.get("descripcion").toString()).concat("\u00a1").concat(map.get("mensaje").toString()).concat(";;");
			priceLists = priceLists.concat(map.get("mensaje").toString()).concat(";;");
		}
		// Both keys are overwritten, so a list with no usable entries stores empty strings.
		SharedPreferences.Editor editor = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		editor.putString("Lista_Precios", priceLists);
		editor.putString("Lista_Precios_Full", priceListsFull);
		editor.commit();
	}
	
	// Procesa la respuesta del inicio de sesion
	void processLoginResult(Map map){
		// The clean-up below runs before the null check, so old screen state is removed even when
		// the login produced no reply.
		preferences = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor cleanEditor = preferences.edit();
		// Removes every listed CnfCh_ key so that values kept by other screens do not carry over
		// into the new session.
		cleanEditor.remove("CnfCh_IndexSelectedVen");
		cleanEditor.remove("CnfCh_RecMonto");
		cleanEditor.remove("CnfCh_RecArea");
		cleanEditor.remove("CnfCh_RecNumero");
		cleanEditor.remove("CnfCh_DocMonto");
		cleanEditor.remove("CnfCh_DocTipoDoc");
		cleanEditor.remove("CnfCh_DocNumDoc");
		cleanEditor.remove("CnfCh_CodMonto");
		cleanEditor.remove("CnfCh_CodCodigo");
		cleanEditor.remove("CnfCh_IndexSelectedSis");
		cleanEditor.remove("CnfCh_ClaveActual");
		cleanEditor.remove("CnfCh_ClaveNueva");
		cleanEditor.remove("CnfCh_ClaveConfirma");
		cleanEditor.remove("CnfCh_Reclamo");
		cleanEditor.remove("CnfCh_Reclamo_Fecha_Mes");
		cleanEditor.remove("CnfCh_Reclamo_Fecha_Anio");
		cleanEditor.remove("CnfCh_Reclamo_Fecha_Dia");
		cleanEditor.remove("CnfCh_Reclamo_Fecha");
		cleanEditor.remove("CnfCh_Reclamo_Estado");
		cleanEditor.remove("CnfCh_Descripcion");
		cleanEditor.remove("CnfCh_Tipo_Depo");
		cleanEditor.remove("CnfCh_Cuenta_Usuario");
		cleanEditor.remove("CnfCh_Cuenta_Descripcion");
		cleanEditor.remove("CnfCh_Cuenta_Lista");
		cleanEditor.remove("CnfCh_Cuenta_Calle");
		cleanEditor.remove("CnfCh_Cuenta_Numero");
		cleanEditor.remove("CnfCh_Cuenta_Cp");
		cleanEditor.remove("CnfCh_Cuenta_Telefono");
		cleanEditor.remove("CnfCh_Cuenta_Mail");
		cleanEditor.remove("CnfCh_Cuenta_Provincia");
		cleanEditor.remove("CnfCh_Cuenta_Ciudad");
		cleanEditor.remove("CnfCh_IndexSelectedCon");
		cleanEditor.remove("CnfCh_ConsVta_Estado");
		cleanEditor.remove("CnfCh_ConsVta_Producto");
		cleanEditor.remove("CnfCh_ConsVta_Fecha");
		cleanEditor.remove("CnfCh_ConsVta_CodArea");
		cleanEditor.remove("CnfCh_ConsVta_NumTel");
		cleanEditor.remove("CnfCh_ConsVta_NumOpe");
		cleanEditor.remove("CnfCh_ConsCtaCtePend_Fecha");
		cleanEditor.remove("CnfCh_ConsCtaCtePend_Contraparte");
		cleanEditor.remove("CnfCh_ConsCtaCte_Producto");
		cleanEditor.remove("CnfCh_ConsCtaCte_Fecha");
		cleanEditor.remove("CnfCh_ConsCtaCte_Contraparte");
		cleanEditor.remove("CnfCh_IndexSelectedTes");
		cleanEditor.remove("CnfCh_TesConsDepo_Fecha");
		cleanEditor.remove("CnfCh_TesConsDepo_Contraparte");
		cleanEditor.remove("CnfCh_TesConsDepo_TipoDepo");
		cleanEditor.remove("CnfCh_TesConsDepo_Estado");
		cleanEditor.remove("CnfCh_TesConsComp_Fecha");
		cleanEditor.remove("CnfCh_TesConsComp_Contraparte");
		cleanEditor.remove("CnfCh_TesConsComp_Estado");
		cleanEditor.remove("CnfCh_TesConsVent_Fecha");
		cleanEditor.remove("CnfCh_TesConsVent_Contraparte");
		cleanEditor.remove("CnfCh_TesConsVent_Estado");
		cleanEditor.remove("CnfCh_TesCompr_Monto");
		cleanEditor.remove("CnfCh_TesCompr_Obs");
		cleanEditor.remove("CnfCh_Depo_Obs");
		cleanEditor.remove("CnfCh_Depo_Obs");
		cleanEditor.remove("CnfCh_Depo_Monto");
		cleanEditor.remove("CnfCh_Depo_Total");
		cleanEditor.remove("CnfCh_Depo_NroOpe");
		cleanEditor.remove("CnfCh_Depo_Sucu");
		cleanEditor.remove("CnfCh_Depo_Banco");
		cleanEditor.remove("CnfCh_Depo_NroSobre");
		cleanEditor.remove("CnfCh_Depo_CuentaBanc");
		cleanEditor.remove("CnfCh_Depo_TarjetaBanc");
		cleanEditor.remove("CnfCh_Depo_Cuenta");
		cleanEditor.remove("CnfCh_Depo_Fecha");
		cleanEditor.remove("CnfCh_Depo_UnPeso");
		cleanEditor.remove("CnfCh_Depo_DosPeso");
		cleanEditor.remove("CnfCh_Depo_CincoPeso");
		cleanEditor.remove("CnfCh_Depo_DiezPeso");
		cleanEditor.remove("CnfCh_Depo_VeintePeso");
		cleanEditor.remove("CnfCh_Depo_CincuentaPeso");
		cleanEditor.remove("CnfCh_Depo_CienPeso");
		cleanEditor.commit();
		// A null reply only closes the progress dialog, with no message, and leaves the user on
		// the form to try again.
		if(map == null){
			progressDialog.dismiss();
			return;
		}
		// codigoRta 0 marks success; any other value shows the error text from the reply.
		if(map.get("codigoRta").equals("0")){
			SharedPreferences.Editor editor = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
			editor.putString("Auth_Usuario", map.get("usr").toString());
			// The password is taken from the field, not from the reply, and is stored next to the
			// user name that onCreate uses to prefill the form.
			editor.putString("Auth_Clave", passwordInput.getText().toString());
			// cuenta and cliente must hold decimal integer text, because Integer.valueOf parses
			// them.
			editor.putInt("Auth_Cuenta", Integer.valueOf(map.get("cuenta").toString()));
			editor.putInt("Auth_Cliente", Integer.valueOf(map.get("cliente").toString()));
			if(map.get("rol") != null){
				editor.putString("Auth_Rol", map.get("rol").toString());
			}else{
				editor.putString("Auth_Rol", "");
			}
			if(map.get("urlApk") != null){
				editor.putString("Auth_UrlApk", map.get("urlApk").toString());
			}else{
				editor.putString("Auth_UrlApk", "");
			}
			// versionUpdate selects the case. false or 0 means no update. 1 offers both continuing
			// and updating. Any other value offers only the update button, so the user cannot go
			// on with this version from this dialog.
			if(!map.get("versionUpdate").toString().equals("false") && !map.get("versionUpdate").toString().equals("0")){
				// Hay una version nueva: se ofrece actualizar
				updateUrl = map.get("urlApk").toString();
				progressDialog.dismiss();
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage("Hay una nueva versión de la aplicación disponible.").setTitle("Aviso");
				if(map.get("versionUpdate").toString().equals("1")){
					// The credentials editor is not committed in this branch; it is passed to
					// ClearSessionListener along with the activity.
					dialog.setNegativeButton(R.string.continuar, new ClearSessionListener(this, editor));
				}
				dialog.setPositiveButton(R.string.actualizar, new OpenUrlListener(this));
				dialog.create().show();
			}else{
				// Clears the remembered query filters before the editor is committed, so one
				// commit both saves the new credentials and drops the old filters.
				editor.remove("Tarjetas_Bancarias");
				editor.remove("Cuentas_Bancarias");
				editor.remove("Tipo_Cuenta_Filtro");
				editor.remove("Descripcion_Cuenta_Filtro");
				editor.remove("Consulta_Ventas_Estado");
				editor.remove("Consulta_Ventas_Producto");
				editor.remove("Consulta_Ventas_Fecha");
				editor.remove("Consulta_Ventas_CodArea");
				editor.remove("Consulta_Ventas_NumTel");
				editor.remove("Consulta_Ventas_NumOpe");
				editor.remove("Consulta_CtaCte_Contraparte");
				editor.remove("Consulta_CtaCte_Producto");
				editor.remove("Consulta_CtaCte_Fecha");
				editor.remove("Consulta_CtaCtePend_Contraparte");
				editor.remove("Consulta_CtaCtePend_Producto");
				editor.remove("Consulta_CtaCtePend_Fecha");
				editor.remove("Consulta_Ventas_Tesoreria_Estado");
				editor.remove("Consulta_Ventas_Tesoreria_Cuenta");
				editor.remove("Consulta_Ventas_Tesoreria_Fecha");
				editor.remove("Origen_Consulta_Tesoreria");
				editor.remove("Consulta_Deposito_Tesoreria_Estado");
				editor.remove("Consulta_Deposito_Tesoreria_Cuenta");
				editor.remove("Consulta_Deposito_Tesoreria_Fecha");
				editor.remove("Consulta_Deposito_Tesoreria_TipoDepo");
				editor.commit();
				// The password is wiped from the field once it has been saved.
				passwordInput.getText().clear();
				// Starts the price-list and product downloads while the progress dialog stays up.
				new LoadPriceListsTask(this).execute("");
				new LoadProductsTask(this).execute("");
			}
		}else{
			progressDialog.dismiss();
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			// The error text comes from the error field of the reply, which must be present
			// whenever codigoRta is not 0.
			dialog.setMessage(map.get("error").toString()).setTitle("Error");
			dialog.setNegativeButton(R.string.ok, new DialogOkListener(this));
			dialog.create().show();
		}
	}
	
	// Guarda las promociones y abre la pantalla principal
	void savePromotions(ArrayList<Map> list){
		// A null list skips saving but still opens MainActivity.
		if(list != null){
			String promotions = "";
			for(Map map : list){
				// The first entry with a non-zero codigoRta shows a retry dialog and stops the
				// loop. Promotions gathered before it are still saved, and MainActivity is still
				// started.
				if(map.get("codigoRta") != null && !map.get("codigoRta").toString().equals("0")){
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("Se ha producido un error al consultar las promociones. Por favor, intente nuevamente.").setTitle("Error");
					dialog.setNegativeButton(R.string.ok, new DialogRetryListener(this));
					dialog.create().show();
					break;
				}
				// Any remaining entry that carries codigoRta can only be 0 here; it is a status
				// record and adds nothing.
				if(map.get("codigoRta") != null){
					continue;
				}
				// Each promotion becomes empresa¡asunto¡observaciones;; so that, for example, X, Y
				// and Z give X¡Y¡Z;;.
				promotions = promotions.concat(map.get("empresa").toString()).concat("\u00a1")
						.concat(map.get("asunto").toString().concat("\u00a1")
						.concat(map.get("observaciones").toString()).concat(";;"));
			}
			SharedPreferences.Editor editor = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
			editor.putString("Productos_Promo", promotions);
			editor.commit();
		}
		// Starting MainActivity does not finish this activity, so it stays in the back stack.
		startActivity(new Intent(this, MainActivity.class));
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	// Guarda los saldos recibidos (en centavos) y consulta las promociones
	void saveBalances(ArrayList<Map> list){
		// A null list returns without touching the saved balances and without starting the
		// promotions task, so the chain stops here.
		if(list == null){
			return;
		}
		// The three balance keys are cleared first so that a product missing from this reply does
		// not keep an old balance.
		SharedPreferences.Editor cleanEditor = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).edit();
		cleanEditor.remove("Saldo_Virtual");
		cleanEditor.remove("Saldo_Sube");
		cleanEditor.remove("Saldo_Cobro");
		cleanEditor.commit();
		SharedPreferences.Editor editor = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
		for(Map map : list){
			// Status entries are skipped. A non-zero one also shows an error dialog, but the loop
			// and the chain go on.
			if(map.get("codigoRta") != null){
				if(!map.get("codigoRta").toString().equals("0")){
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
					dialog.setNegativeButton(R.string.ok, new DialogDismissListener(this));
					dialog.create().show();
				}
				continue;
			}
			// saldo arrives in cents, so 12345 becomes 123.45 and is stored as the text 123.45.
			Double balance = Double.valueOf(map.get("saldo").toString()) / 100.0;
			// Product 413 goes to Saldo_Virtual, 3297 goes to Saldo_Sube, and any other product
			// goes to Saldo_Cobro; when there are several other products, the last one wins.
			if(map.get("producto").toString().equals("413")){
				editor.putString("Saldo_Virtual", balance.toString());
				continue;
			}
			if(map.get("producto").toString().equals("3297")){
				editor.putString("Saldo_Sube", balance.toString());
				continue;
			}
			editor.putString("Saldo_Cobro", balance.toString());
		}
		editor.commit();
		// Promotions are requested only after the balances have been committed.
		new LoadPromotionsTask(this).execute("");
	}
	
	// Guarda las cuentas del usuario y consulta los saldos
	void saveAccounts(ArrayList<Map> list){
		// Four strings are built. accounts lists every account as numero-descripcion, accountsAll
		// holds every account in ¡ form, and the two Sin_Plat strings leave out types PLAT and PR.
		if(list != null){
			SharedPreferences readPreferences = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
			readPreferences.getString("Cuentas_Usuario", "");
			readPreferences.getString("Cuentas_Usuario_Sin_Plat", "");
			readPreferences.getString("Cuentas_Usuario_All", "");
			readPreferences.getString("Cuentas_Usuario_Sin_Plat_Full", "");
			String accounts = "";
			String accountsWithoutPlat = "";
			String accountsAll = "";
			String accountsWithoutPlatFull = "";
			for(Map map : list){
				if(map.get("codigoRta") != null && map.get("codigoRta").toString().equals("0")){
					continue;
				}
				if(!map.get("tipoCuenta").toString().equals("PLAT") && !map.get("tipoCuenta").toString().equals("PR")){
					accountsWithoutPlat = accountsWithoutPlat.concat(map.get("numeroCuenta").toString()).concat("-")
							.concat(map.get("descripcion").toString()).concat(";;");
					// An entry with more than three keys must also carry saldoVirtual, saldoSube
					// and saldoCobro, which are then appended. For example, account 10, Main, type
					// X with balances 1, 2 and 3 adds Main¡10¡X¡1¡2¡3;;.
					if(map.size() > 3){
						accountsWithoutPlatFull = accountsWithoutPlatFull.concat(map.get("descripcion").toString()).concat("\u00a1")
								.concat(map.get("numeroCuenta").toString()).concat("\u00a1")
								.concat(map.get("tipoCuenta").toString()).concat("\u00a1")
								.concat(map.get("saldoVirtual").toString()).concat("\u00a1")
								.concat(map.get("saldoSube").toString()).concat("\u00a1")
								.concat(map.get("saldoCobro").toString()).concat(";;");
						accountsAll = accountsAll.concat(map.get("descripcion").toString()).concat("\u00a1")
								.concat(map.get("numeroCuenta").toString()).concat("\u00a1")
								.concat(map.get("tipoCuenta").toString()).concat("\u00a1")
								.concat(map.get("saldoVirtual").toString()).concat("\u00a1")
								.concat(map.get("saldoSube").toString()).concat("\u00a1")
								.concat(map.get("saldoCobro").toString()).concat(";;");
					}else{
						accountsAll = accountsAll.concat(map.get("descripcion").toString()).concat("\u00a1")
								.concat(map.get("numeroCuenta").toString()).concat("\u00a1")
								.concat(map.get("tipoCuenta").toString()).concat(";;");
						accountsWithoutPlatFull = accountsWithoutPlatFull.concat(map.get("descripcion").toString()).concat("\u00a1")
								.concat(map.get("numeroCuenta").toString()).concat("\u00a1")
								.concat(map.get("tipoCuenta").toString()).concat(";;");
					}
				}else{
					// PLAT and PR accounts enter only accountsAll and accounts, and always without
					// balances.
					accountsAll = accountsAll.concat(map.get("descripcion").toString()).concat("\u00a1")
							.concat(map.get("numeroCuenta").toString()).concat("\u00a1")
							.concat(map.get("tipoCuenta").toString()).concat(";;");
				}
				accounts = accounts.concat(map.get("numeroCuenta").toString()).concat("-").concat(map.get("descripcion").toString())
						.concat(";;");
			}
			SharedPreferences.Editor editor = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
			editor.putString("Cuentas_Usuario", accounts);
			editor.putString("Cuentas_Usuario_All", accountsAll);
			editor.putString("Cuentas_Usuario_Sin_Plat", accountsWithoutPlat);
			editor.putString("Cuentas_Usuario_Sin_Plat_Full", accountsWithoutPlatFull);
			editor.commit();
			// Once the accounts are saved, balances are requested next.
			new LoadBalanceTask(this).execute("");
			return;
		}
		// A null list shows an error but still requests balances, so the chain continues without
		// saved accounts.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Se ha producido un error al consultar las cuentas. Por favor, intente nuevamente.").setTitle("Error");
		dialog.setNegativeButton(R.string.ok, new DialogCloseListener(this));
		dialog.create().show();
		new LoadBalanceTask(this).execute("");
	}
	
	// Guarda los productos y continua con las cuentas (distribuidor) o los saldos
	void saveProducts(ArrayList<Map> list){
		// Products are sorted by tipo into several strings. Every product also goes into the
		// combined Productos string as descripcion¡codigo¡tipo¡observaciones, with an empty last
		// field when observaciones is missing.
		if(list != null){
			SharedPreferences readPreferences = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
			readPreferences.getString("Productos_Recarga", "");
			readPreferences.getString("Productos_Pines", "");
			readPreferences.getString("Productos_Sube", "");
			readPreferences.getString("Productos_Servicios", "");
			readPreferences.getString("Empresas", "");
			readPreferences.getString("Productos_Gral", "");
			readPreferences.getString("Productos_CtaCte", "");
			String rechargeProducts = "";
			String pinProducts = "";
			String subeProducts = "";
			String serviceProducts = "";
			String companies = "";
			String generalProducts = "";
			String currentAccountProducts = "";
			String products = "";
			for(Map map : list){
				if(map.get("codigoRta") != null && map.get("codigoRta").toString().equals("0")){
					continue;
				}
				if(map.get("observaciones") != null){
					products = products.concat(map.get("descripcion").toString()).concat("\u00a1")
							.concat(map.get("codigo").toString()).concat("\u00a1").concat(map.get("tipo").toString())
							.concat("\u00a1").concat(map.get("observaciones").toString()).concat(";;");
				}else{
					products = products.concat(map.get("descripcion").toString()).concat("\u00a1")
							.concat(map.get("codigo").toString()).concat("\u00a1").concat(map.get("tipo").toString())
							.concat("\u00a1").concat("").concat(";;");
				}
				// tipo 1, 2 and 3 go to the recharge products, 4 to pins and 6 to services; other
				// values reach none of these lists.
				if(!map.get("tipo").equals("1") && !map.get("tipo").equals("2") && !map.get("tipo").equals("3")){
					if(map.get("tipo").equals("4")){
						pinProducts = pinProducts.concat(map.get("descripcion").toString()).concat("\u00a1")
								.concat(map.get("empresa").toString()).concat("\u00a1")
								.concat(map.get("precio").toString()).concat(";;");
					}else if(map.get("tipo").equals("1")){
						subeProducts = subeProducts.concat(map.get("descripcion").toString()).concat(";;");
					}else if(map.get("tipo").equals("6")){
						serviceProducts = serviceProducts.concat(map.get("descripcion").toString()).concat(";;");
					}
				}else{
					rechargeProducts = rechargeProducts.concat(map.get("descripcion").toString()).concat("\u00a1")
							.concat(map.get("empresa").toString()).concat("\u00a1").concat(map.get("tipo").toString())
							.concat(";;");
				}
				// Separately from the sorting above, tipo 7 goes to the current-account products
				// and every other tipo goes to the general list.
				if(!map.get("tipo").equals("7")){
					generalProducts = generalProducts.concat(map.get("descripcion").toString()).concat(";;");
				}else{
					currentAccountProducts = currentAccountProducts.concat(map.get("descripcion").toString()).concat(";;");
				}
				// Companies are collected only from tipo 4 entries, and each one only once: after
				// A, B, A the string is A;;B;;.
				if(map.get("tipo").equals("4")){
					// Cada empresa se agrega una sola vez
					String company = map.get("empresa").toString();
					boolean found = false;
					if(companies.length() > 0){
						String[] companyList = companies.split(";;");
						for(int index = 0; index < companyList.length; index++){
							if(companyList[index].equals(company)){
								found = true;
								break;
							}
						}
					}
					if(!found){
						companies = companies.concat(map.get("empresa").toString()).concat(";;");
					}
				}
			}
			SharedPreferences writePreferences = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
			SharedPreferences.Editor editor = writePreferences.edit();
			editor.putString("Productos_Recarga", rechargeProducts);
			editor.putString("Productos_Pines", pinProducts);
			editor.putString("Productos_Sube", subeProducts);
			editor.putString("Productos_Servicios", serviceProducts);
			editor.putString("Productos", products);
			editor.putString("Productos_Gral", generalProducts);
			editor.putString("Empresas", companies);
			editor.putString("Productos_CtaCte", currentAccountProducts);
			editor.commit();
			// The role saved by processLoginResult picks the next step. DIST users load their
			// accounts first, and everyone else goes straight to balances.
			if(writePreferences.getString("Auth_Rol", "").equals("DIST")){
				new LoadAccountsTask(this).execute("");
				return;
			}
			new LoadBalanceTask(this).execute("");
			return;
		}
		// With a null list nothing is saved and an error is shown, but the same role rule still
		// chooses the next task, so the chain is not stopped.
		SharedPreferences readPreferences = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Se ha producido un error al consultar los productos. Por favor, intente nuevamente.").setTitle("Error");
		dialog.setNegativeButton(R.string.ok, new DialogAcceptListener(this));
		dialog.create().show();
		if(readPreferences.getString("Auth_Rol", "").equals("DIST")){
			new LoadAccountsTask(this).execute("");
		}else{
			new LoadBalanceTask(this).execute("");
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing the sign-in screen.
		moveTaskToBack(true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
