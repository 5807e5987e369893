/*
 * Shows the screen for selling a recharge of the selected product. onCreateView reads session
 * data, the product and promo lists and the selected product from one shared-preferences file,
 * then picks the banner image, promo and product messages, and restores the amount, area code and
 * number saved by onConfigurationChanged. Both lists are entries separated by ";;" whose fields
 * are separated by "¡", with the product name first and compared ignoring case. The package-level
 * methods let classes holding this fragment store balances, start the balance or sale task, report
 * a print error or switch to the sales query screen.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Fragmento para la venta de recargas
 * @see Fragment
 */
public class VenderRecargaFragment extends Fragment {

	/**
	 * All four preference objects below point to the same "AUTHENTICATION_FILE_NAME" file, opened
	 * with different modes, so values written through the editor are read back through the others.
	 */
	SharedPreferences authPreferences;
	SharedPreferences writePreferences;
	SharedPreferences.Editor preferencesEditor;
	SharedPreferences sessionPreferences;

	Object pendiente;
	ProgressDialog progreso;
	Object saldos;
	
	TextView txtSaldoActual;
	TextView txtMonto;
	TextView txtCodigoArea;
	TextView txtNumero;
	TextView lblPromo;
	ImageView imgView;
	TextView lblMensajeProducto;
	String user;
	Integer account;
	String virtualBalance;
	String password;
	Integer client;
	String arrPromoProducts;
	/**
	 * Holds "Productos_Promo" split on ";;"; an empty string still gives one empty entry, so the
	 * loops below always run at least once.
	 */
	String[] promoList;
	String arrProducts;
	String prod;
	/**
	 * Stays at its previous value, null at first, when cargarCodigoProducto finds no entry for
	 * prod.
	 */
	Integer selectedProdCode;
	Context context = this.getActivity();
	
	/**
	 * True when some promo entry has a first field (split on "¡") equal to the selected product,
	 * ignoring case. Promo entries come from "Productos_Promo" split on ";;".
	 */
	private boolean promoPresentada(){
		Boolean existPromo = false;
		for (int i = 0; i < promoList.length; i++) { 
		   String[] aux = promoList[i].split("¡");
		
		   if(aux[0].toString().toUpperCase().equals(prod.toUpperCase())){
			   existPromo = true;
			   break;
		   }
		}	
		return existPromo;
	}
	/**
	 * Returns the second field of the first promo entry naming prod, for example "Claro¡Doble
	 * carga" with prod "claro" gives "Doble carga"; it returns "" when no entry matches or the
	 * match has only one field.
	 */
	private String obtenerMensajePromo(){
		String mensaje = "";
		for (int i = 0; i < promoList.length; i++) { 
		   String[] aux = promoList[i].split("¡");
		
		   if(aux[0].toString().toUpperCase().equals(prod.toUpperCase()) && aux.length > 1){
			   mensaje = aux[1];
			   break;
		   }
		}	
		return mensaje;
	}
	
	/**
	 * Reads "Productos" again from the preferences instead of using arrProducts, and returns the
	 * fourth field of the first matching entry, so an entry needs at least four fields to give a
	 * message.
	 */
	private String obtenerMensajeProducto(){
		String mensaje = "";
		String[] arr1Products = authPreferences.getString("Productos", "").split(";;");
		for (int i = 0; i < arr1Products.length; i++) { 
		   String[] aux = arr1Products[i].split("¡");
		
		   if(aux[0].toString().toUpperCase().equals(prod.toUpperCase()) && aux.length > 3){
			   mensaje = aux[3];
			   break;
		   }
		}	
		return mensaje;
	}
	
	/**
	 * Guarda en las preferencias los saldos recibidos (importes en centavos).
	 * Si alguna respuesta trae un código de error, se notifica mediante un diálogo.
	 */
	void guardarSaldos(ArrayList list) {
		if (list != null) {
			for (Map map : (ArrayList<Map>) list) {
				// An entry carrying codigoRta is treated only as a status: code "0" is passed over
				// silently, any other code shows one dialog for that entry, and in both cases no
				// balance is stored from it.
				if (map.get("codigoRta") != null) {
					if (!map.get("codigoRta").toString().equals("0")) {
						AlertDialog.Builder builder;
						if (getActivity() != null) {
							builder = new AlertDialog.Builder(getActivity());
						} else {
							builder = new AlertDialog.Builder(context);
						}
						builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
						builder.setNegativeButton(R.string.ok, new RechargeFormDismissListener(this));
						builder.create().show();
					}
					continue;
				}
				// Balances arrive in cents, so a saldo of 12345 is stored as "123.45".
				Double saldo = Double.valueOf(map.get("saldo").toString()) / 100.0;
				if (map.get("producto").toString().equals("413")) {
					preferencesEditor.putString("Saldo_Virtual", saldo.toString());
					continue;
				}
				if (map.get("producto").toString().equals("3297")) {
					preferencesEditor.putString("Saldo_Sube", saldo.toString());
					continue;
				}
				// Every product other than the two codes above writes the same key, so with
				// several such entries the last one in the list wins.
				preferencesEditor.putString("Saldo_Cobro", saldo.toString());
			}
			// One commit after the loop saves all balances together; a null list commits nothing.
			preferencesEditor.commit();
		}
	}
	
	/**
	 * Muestra el diálogo de espera y lanza la consulta de saldos
	 */
	void actualizarSaldos() {
		// Falls back to the stored context when the fragment is detached, so the dialog can still
		// be shown while the activity is being recreated.
		if (getActivity() != null) {
			progreso = ProgressDialog.show(getActivity(), "Por favor espere", "", true, false);
		} else {
			progreso = ProgressDialog.show(context, "Por favor espere", "", true, false);
		}
		new VenderRecargaSaldoTask(this, (byte) 0).execute("");
	}
	
	/**
	 * Notifica un error de impresión
	 */
	void mostrarErrorImpresion() {
		AlertDialog.Builder builder;
		if (getActivity() != null) {
			builder = new AlertDialog.Builder(getActivity());
		} else {
			builder = new AlertDialog.Builder(context);
		}
		builder.setMessage("Se ha producido un error al imprimir").setTitle("Error");
		builder.setNegativeButton(R.string.ok, new ReturnToMenuListener(this));
		builder.create().show();
	}
	
	/**
	 * Reemplaza este fragmento por el de consulta de ventas
	 */
	void irAConsultaVentas() {
		ConsultaVentasFragment newFragment = new ConsultaVentasFragment();
		(getFragmentManager() != null ? getFragmentManager()
				: ((Activity) context).getFragmentManager()).beginTransaction().replace(R.id.containerV, newFragment)
				.commit();
	}
	
	/**
	 * Busca en la lista de productos el código del producto seleccionado
	 */
	void cargarCodigoProducto() {
		// For an entry such as "Movistar¡12" with prod "MOVISTAR" the code becomes 12; the second
		// field must be an integer or Integer.valueOf throws.
		String[] arr1Products = arrProducts.split(";;");
		for (int i = 0; i < arr1Products.length; i++) {
			String[] aux = arr1Products[i].split("¡");
			if (aux[0].toString().toUpperCase().equals(prod.toUpperCase())) {
				selectedProdCode = Integer.valueOf(aux[1]);
				break;
			}
		}
	}
	
	/**
	 * Lanza la venta de la recarga
	 */
	void realizarRecarga() {
		new RechargeSubmitTask(this, (byte) 0).execute("");
	}
	
	/**
	 * Invocado al cambiar la configuración del dispositivo
	 * @see Configuration 
	 * @see VenderRecargaFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		//preservo los valores que hubiera en los elementos de la vista (sin Views no hay memory leaks)
		if (getActivity() != null){
			// Refreshes the stored context with the current activity so later fallbacks use it.
			context = this.getActivity();
			sessionPreferences = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		} else {
			sessionPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		}
		SharedPreferences.Editor prefEditor = sessionPreferences.edit();
		// These keys are read back in onCreateView, which is how the typed values survive the view
		// being rebuilt.
		prefEditor.putString("CnfCh_RecMonto", txtMonto.getText().toString());
		prefEditor.putString("CnfCh_RecArea", txtCodigoArea.getText().toString());
		prefEditor.putString("CnfCh_RecNumero", txtNumero.getText().toString());
		prefEditor.commit();
		
		// This must stay after the commit above. From here until onCreateView runs again, anything
		// touching these three fields gets a NullPointerException. A sale still running keeps
		// them, because RechargeSubmitTask reads them until it ends.
		if (progreso == null || !progreso.isShowing()) {
			txtMonto = null;
			txtCodigoArea = null;
			txtNumero = null;
		}
	}
	
	/**
	 * Crea la vista del fragmento 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.vender_recarga_fragment, container, false);
		// Keeps this instance across activity recreation, so fields such as progreso, pendiente
		// and the preferences survive while onCreateView runs again to rebind the views.
		setRetainInstance(true);
		// Replaces the context captured when the field was initialised, which was taken before the
		// fragment had an activity.
		context = getActivity();
		
		txtSaldoActual = (TextView) rootView.findViewById(R.id.txtSaldoActual);
		txtMonto = (TextView) rootView.findViewById(R.id.txtMonto);
		txtCodigoArea = (TextView) rootView.findViewById(R.id.txtCodigoArea);
		txtNumero = (TextView) rootView.findViewById(R.id.txtNumero);
		imgView = (ImageView) rootView.findViewById(R.id.imgView);
		lblMensajeProducto = (TextView) rootView.findViewById(R.id.lblMensajeProducto);
		lblPromo = (TextView) rootView.findViewById(R.id.txtPromo);
		
		authPreferences = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		writePreferences = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		preferencesEditor = writePreferences.edit();
		
		this.user = authPreferences.getString("Auth_Usuario", "");
		this.account = authPreferences.getInt("Auth_Cuenta", 0);
		this.virtualBalance = authPreferences.getString("Saldo_Virtual", "");
		this.arrPromoProducts = authPreferences.getString("Productos_Promo", "");
		// Split once here because the promo helpers walk promoList for every lookup.
		this.promoList = arrPromoProducts.split(";;");
		this.arrProducts = authPreferences.getString("Productos", "");
		this.prod = authPreferences.getString("ProductoSeleccionado", "");
		
		Double saldo_act = Double.valueOf(this.virtualBalance);
		
		// Locale.GERMAN uses "." for thousands and "," for decimals, so 1234.5 is shown as "$
		// 1.234,50".
		txtSaldoActual.setText("$ " + String.format(Locale.GERMAN, "%1$,.2f", saldo_act));
		// The image depends on both the promo state and the product name; a product not listed in
		// either chain keeps whatever image the layout sets.
		if (promoPresentada()){
			lblPromo.setVisibility(View.VISIBLE);
			lblPromo.setText(obtenerMensajePromo());
			if(prod.toUpperCase().equals("Movistar".toUpperCase())){
				imgView.setImageResource(R.drawable.movistarpromo);
				
			}else if(prod.toUpperCase().equals("Claro".toUpperCase())){
				imgView.setImageResource(R.drawable.claropromo);
			
			}else if(prod.toUpperCase().equals("Nextel".toUpperCase())){
				imgView.setImageResource(R.drawable.nextelpromo);
			
			}else if(prod.toUpperCase().equals("Personal".toUpperCase())){
					imgView.setImageResource(R.drawable.personalpromo);
			
			}else if(prod.toUpperCase().equals("Nuestro".toUpperCase())){
				imgView.setImageResource(R.drawable.nuestropromo);
			
			}else if(prod.toUpperCase().equals("TUENTI".toUpperCase())){
				imgView.setImageResource(R.drawable.tuentipromo);
			}
		}else{
			lblPromo.setVisibility(View.GONE);
			lblPromo.setText("");
			if(prod.toUpperCase().equals("Movistar".toUpperCase())){
				imgView.setImageResource(R.drawable.movistarnopromo);
				
			}else if(prod.toUpperCase().equals("Claro".toUpperCase())){
				imgView.setImageResource(R.drawable.claronopromo);
			
			}else if(prod.toUpperCase().equals("Nextel".toUpperCase())){
				imgView.setImageResource(R.drawable.nextelnopromo);
			
			}else if(prod.toUpperCase().equals("Personal".toUpperCase())){
				imgView.setImageResource(R.drawable.personalnopromo);
			
			}else if(prod.toUpperCase().equals("Nuestro".toUpperCase())){
				imgView.setImageResource(R.drawable.nuestronopromo2);
			
			}else if(prod.toUpperCase().equals("TUENTI".toUpperCase())){
				imgView.setImageResource(R.drawable.tuentinopromo);
			}
		}
		// The message is looked up again when set, so obtenerMensajeProducto runs twice when a
		// message exists.
		if(obtenerMensajeProducto().equals("")){
			lblMensajeProducto.setText("");
			lblMensajeProducto.setVisibility(View.GONE);
		}else{
			lblMensajeProducto.setText(obtenerMensajeProducto());
			lblMensajeProducto.setVisibility(View.VISIBLE);
		}
		
		// Moving down from the area code goes straight to the number field.
		txtCodigoArea.setNextFocusDownId(txtNumero.getId());
		
		sessionPreferences = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		/* recupero los valores que tenia antes el monto*/
		if(sessionPreferences.getString("CnfCh_RecMonto", "")!= null && sessionPreferences.getString("CnfCh_RecMonto", "").length() >0){
			txtMonto.setText(sessionPreferences.getString("CnfCh_RecMonto", ""));
		}else{
			txtMonto.setText("");
		}
		
		/* recupero los valores que tenia antes el area*/
		if(sessionPreferences.getString("CnfCh_RecArea", "")!= null && sessionPreferences.getString("CnfCh_RecArea", "").length() >0){
			txtCodigoArea.setText(sessionPreferences.getString("CnfCh_RecArea", ""));
		}else{
			txtCodigoArea.setText("");
		}
		
		/* recupero los valores que tenia antes el numero*/
		if(sessionPreferences.getString("CnfCh_RecNumero", "")!= null && sessionPreferences.getString("CnfCh_RecNumero", "").length() >0){
			txtNumero.setText(sessionPreferences.getString("CnfCh_RecNumero", ""));
		}else{
			txtNumero.setText("");
		}
		
		/* Se definen los listeners */
		Button btnCancelar = (Button) rootView.findViewById(R.id.btnCancelar);
		Button btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
		
		btnCancelar.setOnClickListener(new ResetRechargeClickListener(this));
		btnAceptar.setOnClickListener(new RechargeValidationClickListener(this));
		
		// dejo marcada la opción del menú correspondiente a la opción seleccionada
				if (getActivity() != null){
					sessionPreferences = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
				} else {
					sessionPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
				}
				SharedPreferences.Editor prefEditor2 = sessionPreferences.edit();
				// Records which menu option is active so the menu can be marked when it is shown
				// again; this screen uses 2.
				prefEditor2.putInt("CnfCh_IndexSelectedVen", 2); 
				prefEditor2.commit();
		return rootView;
	}
}
