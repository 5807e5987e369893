package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Sale screen for a document-type product. Draft inputs and the reopen index are kept in the
 * "AUTHENTICATION_FILE_NAME" preferences so the screen can be rebuilt after a rotation.
 */
public class VenderDocumentoFragment extends Fragment {

	ProgressDialog progressDiag;
	/**
	 * Fallback used wherever getActivity() returns null. onCreateView and onConfigurationChanged
	 * set it from the attached activity.
	 */
	Context context = this.getActivity();
	SharedPreferences authPref;
	SharedPreferences.Editor authPrefEdit;
	SharedPreferences authPref_Temp;
	
	SharedPreferences configuracionPref;
	
	TextView txtSaldoActual;
	TextView txtMonto;
	TextView txtDescrip;
	TextView lblMensajeProducto;
	TextView txtPromo;
	Spinner cmbTipoDoc;
	
	ImageView imgView;
	
	Integer cuenta;
	String usuario;
	String productos;
	String saldoVirtual;
	String productoSeleccionado;
	String productoPromocion;
	String[] productoPromocionLists;
	Object result ;
	Object saldos = null;
	Integer tipoDocumento;
	String clave;
	Integer cliente;
	Integer productoCodigo;
	
    /**
     * Saves the three inputs under the CnfCh_Doc* keys that onCreateView reads back, then drops
     * the view references. Saving must come first, because the views are nulled right after.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

    	if (VenderDocumentoFragment.this.getActivity() != null)
    	{
    		context = VenderDocumentoFragment.this.getActivity();
    		configuracionPref = VenderDocumentoFragment.this.getActivity().getSharedPreferences(
    				"AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
    	}
    	else
    	{
    		configuracionPref = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
    	}
    	
		SharedPreferences.Editor confEditor = configuracionPref.edit();
		
		confEditor.putString("CnfCh_DocMonto", txtMonto.getText().toString());
		confEditor.putString("CnfCh_DocTipoDoc", cmbTipoDoc.getSelectedItem().toString());
		confEditor.putString("CnfCh_DocNumDoc", txtDescrip.getText().toString());
		
		confEditor.commit();
		
		// The instance is retained, so without this it would keep pointing at views of the old
		// layout. onCreateView assigns fresh ones. A sale still running keeps them, because
		// VentaDocumentoTask reads them until it ends.
		if (progressDiag == null || !progressDiag.isShowing()) {
			txtMonto = null;
			txtDescrip = null;
			cmbTipoDoc = null;
		}
    }    
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.vender_documento_fragment, container, false);
		// Keeps fields such as cuenta, usuario and the product strings across configuration
		// changes. Only the view is rebuilt.
		setRetainInstance(true);
		context = getActivity();
		
		txtSaldoActual = (TextView) root.findViewById(R.id.txtSaldoActual);
		txtMonto = (TextView) root.findViewById(R.id.txtMonto);
		txtDescrip = (TextView) root.findViewById(R.id.txtDescrip);
		
		imgView = (ImageView) root.findViewById(R.id.imgView);
		
		cmbTipoDoc = (Spinner) root.findViewById(R.id.cmbTipoDoc);
		
		lblMensajeProducto  = (TextView) root.findViewById(R.id.lblMensajeProducto);
		
		txtPromo  = (TextView) root.findViewById(R.id.txtPromo);
		
		authPref = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_PRIVATE);
		
		authPref_Temp = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_APPEND);
		authPrefEdit = authPref_Temp.edit();
		
		usuario = authPref.getString("Auth_Usuario", "");
		cuenta = authPref.getInt("Auth_Cuenta", 0);
		saldoVirtual = authPref.getString("Saldo_Virtual", ""); // Obtengo el saldo
		productoPromocion = authPref.getString("Productos_Promo", ""); // Obtengo los productos que estan en promoción
		// Separo las promociones que vienen separadas por ;; en un array
		productoPromocionLists = productoPromocion.split(";;");
		productoSeleccionado = authPref.getString("ProductoSeleccionado", ""); // Obtengo el producto seleccionado
		productos = authPref.getString("Productos", "");
		
		/** Obtengo el saldo para luego asignar al textview del layout **/
		String saldo = String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(saldoVirtual));
		txtSaldoActual.setText("$ " + saldo);
		
		// Obtengo el archivo de configuración de la aplicación
		configuracionPref = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
    			Context.MODE_PRIVATE);
		
	    /*** Reviso si tengo configurado un monto en caso de que se haya interrumpido la aplicación **/
	    if ((configuracionPref.getString("CnfCh_DocMonto", "") == null ||
	    	   configuracionPref.getString("CnfCh_DocMonto", "").length() <= 0)) {
	    		txtMonto.setText("");
	    } else	{
	    	txtMonto.setText(configuracionPref.getString("CnfCh_DocMonto", ""));	    				
	    }
		
	    /*** Reviso si tengo configurado una descripción en caso de que se haya interrumpido la aplicación **/
	    if ((configuracionPref.getString("CnfCh_DocNumDoc", "") == null ||
	    	   configuracionPref.getString("CnfCh_DocNumDoc", "").length() <= 0)) {
	    		txtDescrip.setText("");
	    } else	{
	    	txtDescrip.setText(configuracionPref.getString("CnfCh_DocNumDoc", ""));	    				
	    }
	    
	    /*** Reviso si tengo configurado un tipo de documento en caso de que se haya interrumpido la aplicación **/
	    if ((configuracionPref.getString("CnfCh_DocTipoDoc", "") == null ||
	    	   configuracionPref.getString("CnfCh_DocTipoDoc", "").length() <= 0)) {
	    		cmbTipoDoc.setSelection(0); // Si está vacío por defecto voy a poner el tipo de documento 'D.N.I.'
	    } else	{
	    	// Si no es vacío y tiene ya un tipo de documento seleccionado, entonces seteo el Spinner con lo guardado	    				
	    	int posicion = 0;
	    	String tipoDocumento = configuracionPref.getString("CnfCh_DocTipoDoc", "");
	    	
	    	// The mapping must follow the spinner entry order: "D.N.I." gives 0, "L.C." gives 1,
	    	// and any other text gives 2. The comparison is case-insensitive.
	    	if (tipoDocumento.toUpperCase().equals("D.N.I.")) { 
	    		posicion = 0;
	    	} else if (tipoDocumento.toUpperCase().equals("L.C.")) {
	    		posicion = 1;
	    	} else {
	    		posicion = 2;
	    	}
	    	cmbTipoDoc.setSelection(posicion); // Selecciono el valor guardado
	    }
		
		if (getProductLabel().equals("")) {
			lblMensajeProducto.setText("");
			lblMensajeProducto.setVisibility(View.GONE);
		} else {
			lblMensajeProducto.setText(getProductLabel());
			lblMensajeProducto.setVisibility(View.VISIBLE);
		}
		
		// Chequeo si en este caso el producto seleccionado está en promocion, y cambio la imagen según el caso
		if (isPromoProduct()) {
			txtPromo.setVisibility(View.VISIBLE);
			txtPromo.setText(getPromoDescription());
			// Only this product switches between promo and non-promo images. For other products
			// the layout's image stays.
			if (productoSeleccionado.toUpperCase().equals("GranDT".toUpperCase())) {
				imgView.setImageResource(R.drawable.grandtpromo);
			}
		} else {
			txtPromo.setVisibility(View.GONE);
			txtPromo.setText("");
			if (productoSeleccionado.toUpperCase().equals("GranDT".toUpperCase())) {
				imgView.setImageResource(R.drawable.grandtnopromo);
			}
		}
		
		// Cancelar
		Button bt_cancelar = (Button) root.findViewById(R.id.btnCancelar);
		// Aceptar
		Button bt_aceptar = (Button) root.findViewById(R.id.btnAceptar);
		bt_cancelar.setOnClickListener(new CancelarClickListener(this));
		bt_aceptar.setOnClickListener(new AceptarClickListener(this));

	    /** Agregado para mantener el índice seleccionado del layout y poder repararlo cuando se gire el equipo **/
	    
	    // Obtengo el archivo de configuración de la aplicación
	    if (getActivity() != null) {
	    	configuracionPref = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
	    			Context.MODE_APPEND);
	    } else {
	    	configuracionPref = context.getSharedPreferences("AUTHENTICATION_FILE_NAME",
	    			Context.MODE_APPEND);
	    }
	    SharedPreferences.Editor confEditor = configuracionPref.edit();
	    
    	// Index 3 makes VenderFragment.onConfigurationChanged reopen this screen. The same value
    	// is handed to VentaMenuAdapter.
    	confEditor.putInt("CnfCh_IndexSelectedVen", 3);
		confEditor.commit();
		
		return root;
	}

	/**
	 * Compares the selected product, case-insensitively, with the name part of each entry of the
	 * "Productos_Promo" list.
	 */
	private boolean isPromoProduct() {
		boolean isPromo = false;
		// Chequeo si el producto es uno que está en promoción o no
		
		for (int i=0; i < productoPromocionLists.length; i++) {
			String strData = productoSeleccionado.toUpperCase();
			String productPromocionItem = productoPromocionLists[i].split("¡")[0].toUpperCase();
			if (strData.equals(productPromocionItem)) {
				isPromo = true;
				break;
			}
		}
		return isPromo;
	}

	/**
	 * Entries have the form name¡description. Returns "" when no entry name matches or the
	 * matching entry has no description part.
	 */
	private String getPromoDescription() {
		String promoDescription = "";

		// Busco en el array de las promociones, aquel indice donde se encuentra el seleccionado
		for (int i=0; i < productoPromocionLists.length; i++) {
			String strData = productoPromocionLists[i].toString();
			String[] strData2 = strData.split("¡");

			String strData3 = strData2[0].toString().toUpperCase();
			String strData4 = productoSeleccionado.toUpperCase();

			if (strData3.equals(strData4) && strData2.length > 1) {
				promoDescription = strData2[1];
				break;
			}
		}
		return promoDescription;

	}

	/**
	 * "Productos" holds entries split by ";;" with fields split by "¡". Field 0 is the name and
	 * field 3 the label. Returns "" when nothing matches or the match has fewer than four fields.
	 * Preferences are re-read on every call.
	 */
	private String getProductLabel() {
		String productoLabel = "";

		String[] productoLists = authPref.getString("Productos", "").split(";;");

		for (int i=0; i < productoLists.length; i++) {
			String strData = productoLists[i].toString();
			String[] strData2 = strData.split("¡");

			String strData3 = strData2[0].toString().toUpperCase();
			String strData4 = this.productoSeleccionado.toUpperCase();

			if (strData3.equals(strData4) && strData2.length > 3) {
				productoLabel = strData2[3];
				break;
			}
		}

		return productoLabel;
	}

	// Guarda los saldos recibidos (en centavos) o muestra un error si la consulta falló
	static void updateSaldos(VenderDocumentoFragment fragment, ArrayList list) {
		if (list != null) {
			for (Map map : (ArrayList<Map>) list) {
				if (map.get("codigoRta") != null) {
					if (!map.get("codigoRta").toString().equals("0")) {
						AlertDialog.Builder builder;
						if (fragment.getActivity() != null) {
							builder = new AlertDialog.Builder(fragment.getActivity());
						} else {
							builder = new AlertDialog.Builder(fragment.context);
						}
						builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
						builder.setNegativeButton(R.string.ok, new ErrorSaldoDialogListener(fragment));
						builder.create().show();
					}
					continue;
				}
				Double saldo = Double.valueOf(map.get("saldo").toString()) / 100.0;
				if (map.get("producto").toString().equals("413")) {
					fragment.authPrefEdit.putString("Saldo_Virtual", saldo.toString());
					continue;
				}
				if (map.get("producto").toString().equals("3297")) {
					fragment.authPrefEdit.putString("Saldo_Sube", saldo.toString());
					continue;
				}
				fragment.authPrefEdit.putString("Saldo_Cobro", saldo.toString());
			}
			// One commit covers the whole list. A null list writes nothing.
			fragment.authPrefEdit.commit();
		}
	}

	static void startSaldoQuery(VenderDocumentoFragment fragment) {
		if (fragment.getActivity() != null) {
			// Indeterminate and not cancelable, so the user cannot dismiss it while the query
			// runs.
			fragment.progressDiag = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "", true, false);
		} else {
			fragment.progressDiag = ProgressDialog.show(fragment.context, "Por favor espere", "", true, false);
		}
		new ConsultaSaldoTask(fragment, (byte) 0).execute(new String[]{""});
	}

	static void showPrintError(VenderDocumentoFragment fragment) {
		AlertDialog.Builder builder;
		if (fragment.getActivity() != null) {
			builder = new AlertDialog.Builder(fragment.getActivity());
		} else {
			builder = new AlertDialog.Builder(fragment.context);
		}
		builder.setMessage("Se ha producido un error al imprimir").setTitle("Error");
		builder.setNegativeButton(R.string.ok, new ErrorImpresionDialogListener(fragment));
		builder.create().show();
	}

	static void showConsultaVentas(VenderDocumentoFragment fragment) {
		ConsultaVentasFragment consultaFragment = new ConsultaVentasFragment();
		// Falls back to the stored context's manager when detached. That context must then be an
		// Activity, or the cast throws.
		FragmentManager fragmentManager = fragment.getFragmentManager() != null ? fragment.getFragmentManager()
				: ((Activity) fragment.context).getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.containerV, consultaFragment).commit();
	}

	// Busco el código del producto seleccionado en la lista de productos
	static void loadProductoCodigo(VenderDocumentoFragment fragment) {
		// Field 1 of the matching entry is the product code, and Integer.valueOf throws if it is
		// not numeric. With no match, productoCodigo keeps its previous value.
		String[] productoLists = fragment.productos.split(";;");
		for (int i=0; i < productoLists.length; i++) {
			String[] strData = productoLists[i].split("¡");
			if (strData[0].toString().toUpperCase().equals(fragment.productoSeleccionado.toUpperCase())) {
				fragment.productoCodigo = Integer.valueOf(strData[1]);
				break;
			}
		}
	}

	// Tipo de documento: 1 = D.N.I., 2 = L.C., 3 = otro
	static void startVenta(VenderDocumentoFragment fragment) {
		// Compared by exact, case-sensitive text, unlike the restore in onCreateView, which
		// upper-cases. These texts must match the spinner entries.
		if (fragment.cmbTipoDoc.getSelectedItem().equals("D.N.I.")) {
			fragment.tipoDocumento = 1;
		} else if (fragment.cmbTipoDoc.getSelectedItem().equals("L.C.")) {
			fragment.tipoDocumento = 2;
		} else {
			fragment.tipoDocumento = 3;
		}
		new VentaDocumentoTask(fragment, (byte) 0).execute(new String[]{""});
	}

}
