/*
 * Sells one PIN of the product chosen earlier, taking product lists, balance and credentials from
 * the AUTHENTICATION_FILE_NAME preferences. onCreateView fills the screen from those keys. Aceptar
 * validates and asks for confirmation, and its Yes resolves the product code and starts
 * PinSaleTask, which calls WebServiceClient.vendePin off the main thread and hands each returned
 * record to showSaleResult. Volver after a result starts BalanceLoadTask, which stores fresh
 * balances, and shows the company grid. The inner listeners and tasks share the fragment's fields,
 * including the one progressDialog that each task dismisses when it finishes.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * A fragment for selling a PIN.
 */
public final class VenderPinFragment extends Fragment {
    /**
     * authPrefs is set in onCreateView and reopened by showSaleResult and CancelPinSaleListener.
     * getPromoMessage and ConfirmPinSaleListener read it, so they rely on onCreateView having run
     * first.
     */
    SharedPreferences confirmPrefs, authPrefs, sessionPrefs;
    TextView balanceText, productText, amountText, productMessage, promoText;
    Editor prefsEditor;
    Button cancelButton, acceptButton;
    ImageView logoView, promoImage;
    /**
     * Only one progress dialog is held at a time. Each task dismisses whatever instance this field
     * refers to when it finishes.
     */
    ProgressDialog progressDialog;
    /**
     * Each holds the raw return value of a WebServiceClient call. A null or a String is treated as
     * failure, and anything else is cast to a list of result maps.
     */
    Object serviceResponse, balanceResponse;
    String companyName, virtualBalance, userName, password, selectedProduct, pinAmount, promoProducts;
    /**
     * quantity is set to 1 by the constructor and is sent unchanged with every sale. clientId and
     * productCode are filled in only when the sale is confirmed.
     */
    Integer quantity, accountId, clientId, productCode;
    /**
     * Filled once in onCreateView from "Productos_Promo" and read by isPromoProduct.
     */
    String[] promoProductList;
    /**
     * Null when the fragment is constructed, before it is attached; onCreateView and
     * onConfigurationChanged set it to the current activity, and the code below falls back to it
     * whenever getActivity() returns null.
     */
    Context context = getActivity();

    /**
     * Starting pinAmount as "" lets onCreateView leave the amount field empty when no PIN record
     * matches the product.
     */
    public VenderPinFragment() {
		pinAmount = "";
		quantity = 1;
	}	
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);       
        // The instance is retained across configuration changes, so the stored context would
        // otherwise keep pointing at the activity from before the change.
        if (getActivity() != null) {
      	  context = getActivity();
        }
    }
	  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vender_pin_fragment, container, false);
        // Retaining the instance keeps every field, including the selected product and amount,
        // through a configuration change instead of re-creating the fragment.
        setRetainInstance(true);
        context = getActivity();
        
        balanceText = (TextView) rootView.findViewById(R.id.txtSaldoActual);
        productText = (TextView) rootView.findViewById(R.id.txtProducto);
        amountText = (TextView) rootView.findViewById(R.id.txtMonto);
        logoView = (ImageView) rootView.findViewById(R.id.imgView);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancelar);
        acceptButton = (Button) rootView.findViewById(R.id.btnAceptar);
        promoImage = (ImageView) rootView.findViewById(R.id.imgPromo);
        productMessage = (TextView) rootView.findViewById(R.id.lblMensajeProducto);
        promoText = (TextView) rootView.findViewById(R.id.txtPromo);
        
        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);    
        // All three handles open the same preferences file, so keys written through prefsEditor or
        // confirmPrefs are read back through authPrefs.
        confirmPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);        
        
        sessionPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        // The editor is kept as a field because BalanceLoadTask later writes the reloaded balances
        // through it.
        prefsEditor = sessionPrefs.edit();
        
        userName = authPrefs.getString( "Auth_Usuario", "" );
        // An absent account key reads as 0, and that value is sent with the sale.
        accountId = authPrefs.getInt( "Auth_Cuenta", 0 );
        virtualBalance = authPrefs.getString("Saldo_Virtual", "");
        promoProducts = authPrefs.getString("Productos_Promo", "");
        promoProductList = promoProducts.split(";;");
        companyName = authPrefs.getString("EmpresaSeleccionado", "");        
        selectedProduct = authPrefs.getString("ProductoSeleccionado", "");
        // "Productos_Pines" holds records split by ";;" with fields split by "¡". Field 0 is the
        // product name, compared case-insensitively, and field 2 is the amount in cents. Records
        // with fewer than three fields are skipped, and the first match wins. With no match,
        // pinAmount stays "".
        String[] pines = authPrefs.getString("Productos_Pines", "").split(";;");
        for (int p = 0; p < pines.length; p++) {
        	String[] pin = pines[p].split("¡");
        	if (pin != null && pin.length > 2 && pin[0].toString().toUpperCase().equals(selectedProduct.toUpperCase())) {
        		pinAmount = pin[2];
        		break;
        	}
        }
        
        productText.setText(selectedProduct);
        // The product is shown read-only. The promo lookups and the sale read the product name
        // back from this view.
        productText.setEnabled(false);
        
        // The stored amount is in cents and shows in units with any cents kept, so "2550" shows as
        // 25.5 and "2000" as 20. A non-numeric stored value throws NumberFormatException here.
        if (!pinAmount.equals("") && Integer.valueOf(pinAmount) > 0) {
        	BigDecimal amount = new BigDecimal(pinAmount).movePointLeft(2).stripTrailingZeros();
        	amountText.setText(amount.toPlainString());
        } else {
        	// An empty amount here makes AcceptSaleListener reject the sale with the amount error.
        	amountText.setText("");
        }
        
        promoImage.setOnClickListener(new PromoClickListener());
        cancelButton.setOnClickListener(new CancelPinSaleListener());        
        acceptButton.setOnClickListener(new AcceptSaleListener());
        
        // The German locale uses "." for thousands and "," for decimals, so 1234.5 shows as "$
        // 1.234,50". An empty "Saldo_Virtual" makes Double.valueOf throw.
        balanceText.setText("$ " + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(virtualBalance)));
        // The comparison ignores case, so "grandt" also matches. Other companies keep the image
        // the layout defines.
        if (companyName.toUpperCase().equals("GranDT".toUpperCase())) {
        	logoView.setImageResource(R.drawable.grandt);
        }        
        
        // This must run after productText is set, because both promo lookups read the product name
        // from that view rather than from selectedProduct.
        if (getPromoMessage().equals("")) {
        	productMessage.setText("");
        	productMessage.setVisibility(View.GONE);
        } else {
        	// getPromoMessage is called again here, so the preference string is split and searched
        	// a second time.
        	productMessage.setText(getPromoMessage());
        	productMessage.setVisibility(View.VISIBLE);
        }
        
        // The promo badge depends on "Productos_Promo". The product message shown above depends
        // only on whether the product record has a fourth field.
        if (isPromoProduct()) {
        	promoImage.setVisibility(View.VISIBLE);
        	promoText.setVisibility(View.VISIBLE);
        	// The badge text reuses the "Productos" message, so it is empty when the product
        	// record has no fourth field.
        	promoText.setText(getPromoMessage());
        } else {
        	promoImage.setVisibility(View.GONE);
        	promoText.setVisibility(View.GONE);
        	promoText.setText("");
        }
        
        if (getActivity() != null) {
      	  confirmPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
          } else {
      		   confirmPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
          }
        // commit() writes synchronously, so the value is stored before the view is returned.
        Editor editor = confirmPrefs.edit();
        // The value 7 is stored under "CnfCh_IndexSelectedVen" each time this view is created.
        editor.putInt("CnfCh_IndexSelectedVen", 7);
        editor.commit();
        
        return rootView;
    }
    
    /**
     * Devuelve true si el producto seleccionado tiene alguna promocion activa.
     *
     * @return true si el producto tiene una promocion activa.
     */
    private boolean isPromoProduct() {
    	// "Productos_Promo" entries are split by ";;" and fields by "¡"; the first field is the
    	// product name, compared case-insensitively. An empty list splits to a single "" entry,
    	// which matches only an empty product name.
    	boolean isPromo = false;
    	for (int p = 0; p < promoProductList.length; p++) {
        	// For example, with "Productos_Promo" = "PIN A¡x;;PIN B¡y" and product "pin b", the
        	// second entry matches.
        	if (productText.getText() != null && productText.getText().toString().toUpperCase().equals(promoProductList[p].split("¡")[0].toUpperCase())) {
        		isPromo = true;
        		break;
        	}
        }
    	
    	return isPromo;
    }
    
    /**
     * Devuelve el mensaje de la promocion vigente, o un string vacio si no hay una promocion activa.
     *
     * @return El mensaje de la promocion.
     */
    final String getPromoMessage() {
    	// "Productos" records are split by ";;" and fields by "¡": 0 is the name, 1 is the product
    	// code and 3 is the promo message. A matching record with three or fewer fields does not
    	// end the search.
    	String[] products = authPrefs.getString("Productos", "").split(";;");
    	
        for (int i = 0; i < products.length; i++) {
        	String[] product = products[i].split("¡");
        	if (productText.getText() != null && product[0].toString().toUpperCase().equals(productText.getText().toString().toUpperCase())) {
        		if (product.length > 3) {
        			// For example, the record "PIN A¡12¡x¡2x1" returns "2x1" for the product "pin
        			// a", and "PIN A¡12¡x" returns nothing.
        			return product[3];
        		}
        	}
        }
            
        return "";
    }
    
    /**
     * Abre la consulta de ventas.
     */
    static void showConsultaVentas(VenderPinFragment fragment) {
        // Uses the passed fragment's manager, so that fragment must still be attached when this is
        // called.
        fragment.getFragmentManager().beginTransaction().replace(R.id.containerV, new ConsultaVentasFragment()).commit();
    }

    /**
     * Muestra el resultado de la venta del PIN.
     */
    void showSaleResult(Map<String, ?> result) {
    	// Starts as pending, and only the listed codes clear it, so any other non-zero code, known
    	// or not, is shown as pending.
    	boolean pending = true;
    	AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
    	Calendar now = Calendar.getInstance();
    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    	// Date and time come from the device clock when the dialog is built, not from the
    	// response.
    	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    	// The amount field holds units, for example "25" formats as "25,00" and "25.5" as "25,50".
    	String amount = String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(amountText.getText().toString()));
    	// Response code "0" means the sale was confirmed. The response map must contain
    	// "codigoRta", and toString() on a missing key throws.
    	if (result.get("codigoRta").toString().equals("0")) {
    		// Falls back to the stored context when the fragment is already detached.
    		authPrefs = (getActivity() != null ? getActivity() : context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
    		// The same pending keys are cleared on cancel, so a confirmed sale leaves none of them
    		// behind.
    		Editor editor = authPrefs.edit();
    		editor.remove("CnfCh_RecMonto");
    		editor.remove("CnfCh_RecArea");
    		editor.remove("CnfCh_RecNumero");
    		editor.remove("CnfCh_DocMonto");
    		editor.remove("CnfCh_DocTipoDoc");
    		editor.remove("CnfCh_DocNumDoc");
    		editor.remove("CnfCh_CodMonto");
    		editor.remove("CnfCh_CodCodigo");
    		editor.commit();
    		// The receipt fields are added by string concatenation, so a missing key prints
    		// "null". A missing "mensaje" throws instead, because toString() is called on it.
    		builder.setMessage(result.get("mensaje").toString() + "\n\nFecha: " + dateFormat.format(now.getTime()) +
    				"\nHora: " + timeFormat.format(now.getTime()) +
    				"\nTransacción nro: " + result.get("nroTransaccionProveedor") +
    				"\nOperación de Venta de Pin\nEmpresa: " + companyName +
    				"\nPin: " + result.get("nroPin") +
    				"\nNro.Serie: " + result.get("nroSeriePin") +
    				"\nVencimiento: " + result.get("vencimientoPin") +
    				"\nImporte: $" + amount).setTitle("Operación Confirmada");
    		// Volver reloads the balance and returns to the company grid. Imprimir only shows the
    		// print error dialog.
    		builder.setNegativeButton(R.string.volver, new SaleSuccessListener());
    		builder.setPositiveButton(R.string.imprimir, new PrintSaleListener());
    		builder.setIcon(R.drawable.icono_check_28x28);
    	} else {
    		// Estos codigos indican que la operacion fue anulada; el resto queda pendiente
    		switch (Integer.valueOf(result.get("codigoRta").toString())) {
    			case 101:
    			case 301:
    			case 302:
    			case 303:
    			case 304:
    			case 305:
    			case 306:
    			case 307:
    			case 308:
    			case 309:
    			case 310:
    			case 311:
    			case 312:
    			case 313:
    			case 402:
    				pending = false;
    				break;
    			default:
    				break;
    		}
    		String extraMessage = "";
    		String title;
    		if (pending) {
    			title = "Operación Pendiente";
    			extraMessage = "\n\nConsulte el estado de la operación.";
    			builder.setIcon(R.drawable.icono_warning_28x28);
    		} else {
    			title = "Operación Anulada";
    			builder.setIcon(R.drawable.icono_error_28x28);
    		}
    		builder.setMessage(result.get("mensaje").toString() + "\nFecha: " + dateFormat.format(now.getTime()) +
    				"\nHora: " + timeFormat.format(now.getTime()) +
    				"\n\nOperación de Venta de Pin\nEmpresa: " + companyName +
    				"\nImporte: $" + amount + extraMessage).setTitle(title);
    		// CancelledSaleListener does nothing, so Volver on a failed or pending sale only
    		// closes the dialog and this screen stays.
    		builder.setNegativeButton(R.string.volver, new CancelledSaleListener());
    		builder.setPositiveButton(R.string.imprimir, new PrintFailedListener());
    		// A builder keeps a single positive button, so for a pending sale this replaces the
    		// print button with the consult button.
    		if (pending) {
    			builder.setPositiveButton(R.string.consultar, new ConsultListener());
    		}
    	}
    	builder.create().show();
    }
 
    private final class CancelPinSaleListener implements Button.OnClickListener {
   	    public void onClick(View v) {   	    	
	    	// Clears the pending keys before leaving, then returns to the company grid in
	    	// containerV.
	    	authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
	    	Editor editor = authPrefs.edit();
	    	editor.remove("CnfCh_RecMonto");
	    	editor.remove("CnfCh_RecArea");
	    	editor.remove("CnfCh_RecNumero");
	    	editor.remove("CnfCh_DocMonto");
	    	editor.remove("CnfCh_DocTipoDoc");
	    	editor.remove("CnfCh_DocNumDoc");
	    	editor.remove("CnfCh_CodMonto");
	    	editor.remove("CnfCh_CodCodigo");
	    	editor.commit();
	    	final CompanyGridFragment gridFragment = new CompanyGridFragment();
	        // When the fragment is detached, the stored context is cast to Activity to get a
	        // fragment manager.
	        FragmentManager fragmentManager = getFragmentManager() != null ? getFragmentManager() : ((Activity)context).getFragmentManager();
	        fragmentManager.beginTransaction().replace(R.id.containerV, gridFragment).commit();
        }
    }
    
    private final class PromoClickListener implements View.OnClickListener {
   	    public void onClick(View v) {
   	    	// Unlike the other dialogs, this one has no context fallback and needs an attached
   	    	// fragment.
   	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    		builder.setMessage(getPromoMessage()).setTitle("Promoción Vigente");
    		builder.setNegativeButton(R.string.cerrar, new PromoDismissListener());        	
    		builder.create().show();
   	    }
    }
    
    private final class AcceptSaleListener implements Button.OnClickListener {
   	    public void onClick(View v) {
   	    	// Both checks run, so one dialog can list both errors, one per line.
   	    	String errorMessage = "";
   	    	// The amount field is disabled for typing elsewhere only through the product lookup.
   	    	// An empty amount means no PIN record matched the selected product.
   	    	if (amountText.getText() == null || amountText.getText().length() <= 0) {
   	    		errorMessage = errorMessage.concat("El importe de venta no puede ser 0\n");
   	    	}
   	    	if (productText.getText() == null || productText.getText().toString().equals("")) {
   	    		errorMessage = errorMessage.concat("El producto es incorrecto\n");
   	    	}
   	    	
   	    	if (errorMessage.length() > 0) {
   	    		AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
   	        	builder.setMessage(errorMessage).setTitle("Error");
   	        	builder.setNegativeButton(R.string.ok, new ValidationErrorDismissListener());        	
   	        	builder.create().show();
   	    	} else {
   	    		AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
   	        	// Double.valueOf requires the amount field to hold a plain number. Validation
   	        	// above only checks that it is not empty.
   	        	builder.setMessage("Confirma la operacion de venta de:\n$ " + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(amountText.getText().toString())) + " PIN " + productText.getText()).setTitle("Confirme");
   	        	// ConfirmPinCancelListener is empty, so No only closes the dialog and the entered
   	        	// data stays on screen.
   	        	builder.setNegativeButton(R.string.no, new ConfirmPinCancelListener());
   	        	builder.setPositiveButton(R.string.si, new ConfirmPinSaleListener());        	
   	        	builder.create().show();
   	    	}
   	    }
    }
    
    private final class ConfirmPinCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
        }
    }
    
    private final class ConfirmPinSaleListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
     	   // The progress dialog is indeterminate and not cancelable. PinSaleTask dismisses it
     	   // in onPostExecute.
     	   if (getActivity() != null) {
       		    progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "Realizando venta", true, false);    		    
       		   } else {
       		   	progressDialog = ProgressDialog.show(context, "Por favor espere", "Realizando venta", true, false);
       		   }
		    // Credentials are read again at confirmation time, so a password changed in
		    // preferences after the view was created is the one sent.
		    password = authPrefs.getString("Auth_Clave", "");
		    clientId = authPrefs.getInt("Auth_Cliente", 0);
		    // Resolves the product code from field 1 of the first record whose name matches. If no
		    // record matches, productCode keeps its earlier value.
		    String[] products = authPrefs.getString("Productos", "").split(";;");
            for (int i = 0; i < products.length; i++) {
            	String[] product = products[i].split("¡");
            	if (product[0].toString().toUpperCase().equals(productText.getText().toString().toUpperCase())) {
            		// Integer.valueOf throws if field 1 is not numeric. A matching record with
            		// only a name throws ArrayIndexOutOfBoundsException.
            		productCode = Integer.valueOf(product[1]);
            		break;
            	}
            }
            
		    // doInBackground ignores the argument. All inputs come from the fragment's fields.
		    new PinSaleTask().execute("");
        }
    }
    
    /**
     * Realiza la venta del PIN.
     */
    private final class PinSaleTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
           	// Converts the amount back to cents, for example 25 is sent as 2500 and 25.5 as 2550.
           	serviceResponse = WebServiceClient.vendePin(userName, password, clientId, accountId, productCode, new BigDecimal(amountText.getText().toString()).movePointRight(2).intValueExact(), quantity);
        	return "";
        }

        @Override
        protected void onPostExecute(final String result) {
       	    // Dismisses the dialog shown by ConfirmPinSaleListener before any result dialog
       	    // appears.
       	    progressDialog.dismiss();
            // A null or String response means the call failed. Otherwise the response is a list of
            // result maps.
            if (serviceResponse == null || serviceResponse instanceof String) {
            	   AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
                   builder.setMessage("Se ha producido un error al vender PIN.").setTitle("Error");
                   builder.setNegativeButton(R.string.ok, new SaleFailDismissListener());                        
         		   builder.create().show();
         	} else if (((ArrayList<Map<String,?>>)serviceResponse).size() > 0) {
         		// Each record opens its own result dialog.
         		for (final Map<String,?> currentRecord : ((ArrayList<Map<String,?>>)serviceResponse)) {   
         			// Dialogs from several records stack on top of each other.
         			showSaleResult(currentRecord);
         		}
         	} else {
     			AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
         		builder.setMessage("Se ha producido un error al vender PIN.").setTitle("Error");
     			builder.setNegativeButton(R.string.ok, new SaleFailDismissListener());
      	    	builder.create().show();  	 
         	}
        }
    }
    
    private final class SaleFailDismissListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
        	// A failed sale takes the same path as a confirmed one, so the balance is reloaded and
        	// the company grid is shown.
        	final SaleSuccessListener listener = new SaleSuccessListener();
            // Calling onClick directly starts the balance reload and navigation from here.
            listener.onClick(dialog, id);
        }
    }
    
    private final class SaleSuccessListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
        	if (getActivity() != null) {
       	       progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "", true, false);    		    
       	    } else {
       	   	   progressDialog = ProgressDialog.show(context, "Por favor espere", "", true, false);
       	    }
		    // The task dismisses this progress dialog when it finishes, after the fragment has
		    // already been replaced. It keeps using this instance's fields.
		    new BalanceLoadTask().execute("");
        	final CompanyGridFragment gridFragment = new CompanyGridFragment();
	        FragmentManager fragmentManager = getFragmentManager() != null ? getFragmentManager() : ((Activity)context).getFragmentManager();
	        fragmentManager.beginTransaction().replace(R.id.containerV, gridFragment).commit();
        }
    }
    
   private final class PrintSaleListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
        	// Printing is not done here. Choosing Imprimir after a confirmed sale always shows
        	// this error.
        	AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
 	        builder.setMessage("Se ha producido un error al imprimir.").setTitle("Error");
 	        builder.setNegativeButton(R.string.ok, new PrintErrorDismissListener());        		         			         	        
 	        builder.create().show();
        }
    }
    
    private final class PrintErrorDismissListener implements DialogInterface.OnClickListener {
        /**
         * Empty, because the alert dialog closes itself when the button is pressed.
         */
        public void onClick(DialogInterface dialog, int id) {
        }
    }
    
    private final class CancelledSaleListener implements DialogInterface.OnClickListener {
        /**
         * Empty, so Volver on a failed or pending sale leaves the user on the PIN screen.
         */
        public void onClick(DialogInterface dialog, int id) {
        }
    }
    
    private final class PrintFailedListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
        	// Same print error as PrintSaleListener, shown here for a failed or cancelled sale.
        	AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
 	        builder.setMessage("Se ha producido un error al imprimir.").setTitle("Error");
 	        builder.setNegativeButton(R.string.ok, new PrintErrorDismissListener());        		         			         	        
 	        builder.create().show();
        }
    }
    
    private final class ConsultListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {			    
        	Fragment fragment = new ConsultaVentasFragment();  		    
		    FragmentManager fragmentManager = getFragmentManager() != null ? getFragmentManager() : ((Activity)context).getFragmentManager();
            // Same navigation as showConsultaVentas, with the context fallback used when the
            // fragment is detached.
            fragmentManager.beginTransaction().replace(R.id.containerV, fragment).commit();
        }
    }
    
    private final class ValidationErrorDismissListener implements DialogInterface.OnClickListener {
        /**
         * Empty, so the user stays on the form to correct the fields.
         */
        public void onClick(DialogInterface dialog, int id) {
        }
    }
    
    private final class PromoDismissListener implements DialogInterface.OnClickListener {
        /**
         * Empty, because closing the promo dialog needs no further action.
         */
        public void onClick(DialogInterface dialog, int id) {
        }
    }
    
    private final class BalanceCodeErrorListener implements DialogInterface.OnClickListener {
        /**
         * Empty. After a status error the stored balances are left untouched unless other records
         * in the same response are saved.
         */
        public void onClick(DialogInterface dialog, int id) {
        }
    }    
    
    /**
     * Carga el saldo de la cuenta.
     */
    private final class BalanceLoadTask extends AsyncTask<String, String, Integer> {
        @Override
        protected Integer doInBackground(String... args) {
           	// Credentials are read fresh from preferences rather than taken from this fragment's
           	// fields.
           	SharedPreferences preferences = getActivity() != null ? getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE) : context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        	String user = preferences.getString( "Auth_Usuario", "" );
        	String password = preferences.getString( "Auth_Clave", "" );
        	Integer client = preferences.getInt( "Auth_Cliente", 0 );
        	Integer account = preferences.getInt( "Auth_Cuenta", 0 );
        	// The response is kept in a field and read in onPostExecute on the main thread.
        	balanceResponse = WebServiceClient.consultaSaldo(user, password, client, account);
        	return 1;
        }

        @Override
        protected void onPostExecute(final Integer result) {
       	    // Dismisses the dialog that SaleSuccessListener showed before starting this task.
       	    progressDialog.dismiss();
            if (balanceResponse == null || balanceResponse instanceof String) {
            	AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
                builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
                builder.setNegativeButton(R.string.ok, new BalanceFailDismissListener());        	
      		    builder.create().show();
            } else if (((ArrayList<Map<String,?>>)balanceResponse).size() > 0) {
            	for (final Map<String,?> currentRecord : ((ArrayList<Map<String,?>>)balanceResponse)) {
            		// A record with "codigoRta" is a status record. It is never parsed as a
            		// balance, and only a non-zero code shows an error.
            		if (currentRecord.get("codigoRta") != null) {
            			final String errorCode = currentRecord.get("codigoRta").toString();
        	    		if (!errorCode.equals("0")) {
                           	   AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
                               builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
                               builder.setNegativeButton(R.string.ok, new BalanceCodeErrorListener());        	
                     		   builder.create().show();
        	    		}
        	    		continue;
        	    	}
        			// Balances arrive in cents, for example 12345 is stored as "123.45". Each
        			// product code maps to its own preference key, and any unlisted code
        			// overwrites "Saldo_Cobro".
        			Double balanceV = Double.valueOf(currentRecord.get("saldo").toString()) / 100;                
	                // "producto" must be present, or toString() throws. The product codes are
	                // compared as strings.
	                if (currentRecord.get("producto").toString().equals("413")) {
	                    prefsEditor.putString("Saldo_Virtual", balanceV.toString());
	                } else if (currentRecord.get("producto").toString().equals("3297")) {
	                    prefsEditor.putString("Saldo_Sube", balanceV.toString());
	                } else {
	                    prefsEditor.putString("Saldo_Cobro", balanceV.toString());
	                }
            	}   
                // All balances are committed together after the loop. onCreateView reads
                // "Saldo_Virtual" the next time it runs.
                prefsEditor.commit();
            	super.onPostExecute(result);
            } else {
            	AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(context);
                builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
                builder.setNegativeButton(R.string.ok, new BalanceEmptyDismissListener());        	
      		    builder.create().show();
            }
        }
    }

    /**
     * Descarte del mensaje de error de saldo.
     */
    private final class BalanceEmptyDismissListener implements DialogInterface.OnClickListener {
        /**
         * Empty, so an empty balance response leaves the stored balances unchanged.
         */
        public void onClick(DialogInterface dialog, int id) {
        }
    }
    
    /**
     * Descarte del mensaje de error de saldo.
     */
    private final class BalanceFailDismissListener implements DialogInterface.OnClickListener {
        /**
         * Empty, so a failed balance call leaves the previous "Saldo_Virtual" in place for the
         * next screen.
         */
        public void onClick(DialogInterface dialog, int id) {
        }
    }
}
