/*
 * Shows the treasury sales list and runs actions on single sales. The list is kept in the
 * authentication preferences under Consulta_Ventas_Tesoreria as one string. saveSales writes it,
 * and loadSales, hasPermission and executeAction each split it again on ";;" into records and on
 * the inverted exclamation mark into fields. An action runs through confirmAction, executeAction,
 * ExecuteActionTask and showActionResult, and a success reloads the list through LoadSalesTask and
 * saveSales. Fields such as response, transactionId, actionCode and progressDialog are shared with
 * those tasks and listeners instead of being passed as arguments.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TreasurySalesFragment extends Fragment {
	ListView listView;
	
	View headerView;
	View footerView;
	
	TextView totalLabel;
	
	Button backButton;
	
	/**
	 * Refreshed by loadSales, executeAction, hasPermission and openSaleForEdit; resolveCuenta and
	 * resolveContraparte read it without refreshing, so one of those must have run first.
	 */
	SharedPreferences authPrefs;
	SharedPreferences savedPrefs;
	
	FacturaAdapter adapter;
	
	private ArrayList rows;
	
	Dialog detailDialog;
	
	String selectedProduct;
	
	View rootView;
	
	/**
	 * Set by executeAction from field 9 of the matching record and read by ExecuteActionTask; it
	 * is not cleared between actions.
	 */
	String transactionId = null;
	Integer actionCode = 0;
	
	ProgressDialog progressDialog;
	/**
	 * Shared result slot written by both background tasks: a list of maps from LoadSalesTask, a
	 * single map from ExecuteActionTask, or null, which the tasks treat as a communication error.
	 */
	Object response;
	
	// Fallback for getActivity() once the fragment is detached. Fields are initialised before the
	// fragment is attached, so this starts null; onCreateView and onConfigurationChanged set it.
	Context context = getActivity();
	
	public TreasurySalesFragment() { }

	/**
	 * Maps an account number to a display name. The logged-in account gives Auth_Usuario; any
	 * other number is searched in "Cuentas_Usuario". For example, "12-alpha;;34-beta" with
	 * accountNumber "34" gives "beta". An unmatched number is returned unchanged.
	 */
	String resolveCuenta(String accountNumber) {
		String returnValue = accountNumber;

		if (accountNumber.equals(String.valueOf(authPrefs.getInt("Auth_Cuenta", 0)))) {
			returnValue = authPrefs.getString("Auth_Usuario", "");
		} else {
	    	String accountsAndUsers = authPrefs.getString("Cuentas_Usuario", "");
	    	if (accountsAndUsers != null && accountsAndUsers.length() > 0 ) {
	    		String[] accounts = accountsAndUsers.split(";;");
	    		
	    		for (int i=0; i<accounts.length; i++) {
	    			if (accounts != null) {
	    				// Only the text between the first and second dash becomes the name, so
	    				// "34-beta-x" gives "beta".
	    				String[] data = accounts[i].split("-");
	    				if (data[0].toString().equals(accountNumber)) {
	    					returnValue = data[1];
	    					break;
	    				}
	    			}
	    		}
	    	}
		}
		
		return returnValue;
	}
    
    /**
     * Only exact one-character codes match, so callers pass the first character; any other input,
     * such as "-", gives "-".
     */
    static String estadoDescripcion (String estado) {
    	String returnValue = "-";
    	
    	if (estado.equals("C")) {
    		returnValue = "Confirmada";
    	} else if (estado.equals("P")) {
    		returnValue = "Pendiente";
    	} else if (estado.equals("A")) {
    		returnValue = "Anulada";
    	}        		
    	
    	return returnValue;
    } 
	
	/**
	 * Rebuilds the list from the stored sale string, sums the amounts into the footer, and
	 * installs a fresh adapter and item listener; it needs onCreateView to have set listView and
	 * totalLabel. Example: amounts 100.10 and 50.25 in field 6 give a BigDecimal total of 150.35,
	 * shown as "150,35". When the fragment is detached, the adapter is not rebuilt and the list
	 * keeps its previous adapter.
	 */
	final void loadSales() {
		
		if (getActivity() != null) {
	        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		} else {
			authPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		}
		
		String data = authPrefs.getString("Consulta_Ventas_Tesoreria","");
		
		String[] args = data.split(";;");
		
		rows = new ArrayList();
		
		String[] line;
		
		Map<String, String> m ;
		
		BigDecimal total = new BigDecimal(0);
		
		for (int i=0; i < args.length; i++) {
		    // Fields are split on the inverted exclamation mark, and the indexes follow the order
		    // written by saveSales. A chunk with a single field, such as the one produced from an
		    // empty string, is skipped. A trailing empty field (an empty product) is kept.
		    line = args[i].split("\u00a1", -1);
		
		    if (line.length > 1) {
					
				m = new HashMap<String, String>();

				m.put("Fecha", line[1]);
				m.put("Nro.Ope.", line[0]);
				m.put("Tipo Ope.", line[7]);
				m.put("Producto", line[14]);
				m.put("Monto", line[6]);
				m.put("Contraparte", line[3]);
				m.put("Cuenta", line[2]);
				m.put("Estado", line[5]);
				
				total = total.add(new BigDecimal(line[6].toString()));
				
				rows.add(m);
		    }
		}
		
		totalLabel.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(total.toString())));
		
		if (getActivity() != null) {
			adapter = new FacturaAdapter(getActivity(), rows);
		}
		
		listView.setOnItemClickListener(new SaleItemClickListener(this));
		
		listView.setAdapter(adapter);		
	}
	
	/**
	 * Looks up the record whose field 0 equals nroOpe and takes its transaction id from field 9.
	 * Only then does it open a non-cancelable progress dialog and start ExecuteActionTask. If
	 * several records match, the last one wins; if none matches and transactionId is still null,
	 * nothing starts and no dialog opens.
	 */
	void executeAction(Integer action, String nroOpe) {
		if (getActivity() != null) {
	        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		} else {
			authPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		}

		String data = authPrefs.getString("Consulta_Ventas_Tesoreria","");
	    String[] args = data.split(";;");
	    String[] line;
	    
	    actionCode = action;
	    
	    for (int i=0; i < args.length; i++) {
      	  line = args[i].split("\u00a1");

      	  if (line.length > 1) {
      		  if (line[0].toString().equals(nroOpe)) {
      			  transactionId = line[9].toString();
      		  }
      	  }
	    }

	    if (!(transactionId == null)) {	  
		    if (getActivity() != null) {
				progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "", true, false);
		    } else {
				progressDialog = ProgressDialog.show(context, "Por favor espere", "", true, false);
		    }

		    ExecuteActionTask task = new ExecuteActionTask(this);
		    task.execute(new String[]{""});
	    }
	    
	    // Execution continues at ExecuteActionTask.onPostExecute()
	}

	/**
	 * Asks the user to confirm the verb given in accion; the Yes button hands action and nroOpe to
	 * TreasurySaleActionConfirmListener, and No does nothing.
	 */
	void confirmAction(final Integer action, final String nroOpe, String accion) {
		AlertDialog.Builder builder;
		
		if (getActivity() != null) {
			builder = new AlertDialog.Builder(getActivity());
		} else {
			builder = new AlertDialog.Builder(context);
		}

		builder.setMessage("Est"+"\u00E1".toString()+" seguro que quiere "+ accion +" la venta seleccionada?").setTitle("Confirme");
		
		builder.setNegativeButton(R.string.no, new CancelActionDialogListener(this));
		
		builder.setPositiveButton(R.string.si, new TreasurySaleActionConfirmListener(this,action,nroOpe));
		
		AlertDialog dialog = builder.create();
		
		dialog.show();
	}
	
	/**
	 * Reads one permission flag of the record whose field 0 equals nroOpe: code 0 reads field 10
	 * (puedeModificar), 1 reads field 11 (puedeBorrar), 2 reads field 12 (puedeAnular) and 3 reads
	 * field 13 (puedeConfirmar). Only the exact text "true" grants, and the first matching record
	 * decides. An unknown code or an operation number that is not found gives false.
	 */
	boolean hasPermission(String nroOpe, int permiso) {
		
		if (getActivity() != null) {
	        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		} else {
			authPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		}

		String data = authPrefs.getString("Consulta_Ventas_Tesoreria","");
	    String[] args = data.split(";;");
	    String[] line;
	    
	    for (int i=0; i < args.length; i++) {
      	  line = args[i].split("\u00a1");

      	  if (line.length > 1) {
      		  if (line[0].toString().equals(nroOpe)) {
      			  switch (permiso) {
	      			  case 0:
	      				  if (line[10] != null && line[10].equals("true")) {
	      					  return true;
	      				  } else {
	      					  return false;               					  
	      				  }
	      			  case 1:
	      				  if (line[11] != null && line[11].equals("true")) {
	      					  return true;
	      				  } else {
	      					  return false;               					  
	      				  }
	      			  case 2:
	      				  if (line[12] != null && line[12].equals("true")) {
	      					  return true;
	      				  } else {
	      					  return false;               					  
	      				  }
	      			  case 3:
	      				  if (line[13] != null && line[13].equals("true")) {
	      					  return true;
	      				  } else {
	      					  return false;               					  
	      				  }
      			  }
      		  }
      	  }
	    }
	    
	    return false;
	}
	
	/**
	 * Same lookup as resolveCuenta, used for the counterparty field; it also needs authPrefs to be
	 * loaded already.
	 */
	String resolveContraparte(String accountNumber) {
		String returnValue = accountNumber;
		
		if (accountNumber.equals(String.valueOf(authPrefs.getInt("Auth_Cuenta", 0)))) {
			returnValue = authPrefs.getString("Auth_Usuario", "");
		} else {
	    	String accounts = authPrefs.getString("Cuentas_Usuario", "");
	    	if (accounts != null && accounts.length() > 0 ) {
	    		String[] args = accounts.split(";;");
	    		String[] cta;
	    		
	    		for (int i=0; i<args.length; i++) {
	    			if (args != null) {
	          			cta = args[i].split("-");
	          			if (cta[0].toString().equals(accountNumber)) {
	          				returnValue = cta[1];
	          				break;
	          			}
	    			}
	    		}
	    	}
		}
		
		return returnValue;
	}	

	/**
	 * Shows the server's reply to an action. A codigoRta of "0" shows mensaje as a success, and
	 * its Cerrar button reloads the list. Any other or missing code shows mensaje as an error that
	 * closes without reloading, so mensaje must be present in both cases. A null reply gets a
	 * fixed message asking the user to check the sale's state.
	 */
	void showActionResult(Object respuesta) {
		Map<String, String> m = (Map<String, String>)respuesta;
		
		if (!(respuesta == null)) {
		 	 AlertDialog.Builder builder;
		   				
		   	 if (getActivity() != null) {
		   		 builder = new AlertDialog.Builder(getActivity());
		   	 } else {
		   		 builder = new AlertDialog.Builder(context);
		   	 }
	    
		   	 if (m.get("codigoRta") != null && m.get("codigoRta").toString().equals("0")) {
		   		 builder.setMessage(m.get("mensaje").toString()).setTitle("Venta");
		   		 builder.setPositiveButton(R.string.cerrar, new ReloadSalesListener(this));
		    		 
		   		 builder.setIcon(R.drawable.icono_check_28x28);
		    		 
	             AlertDialog dialog = builder.create();
	        	 dialog.show();
		    } else {
	   			builder.setMessage(m.get("mensaje").toString()).setTitle("").setTitle("Error");
	   			builder.setIcon(R.drawable.icono_error_28x28);
	                		 
	   			builder.setNegativeButton(R.string.cerrar, new CloseErrorDialogListener(this));
	                		 
	                 AlertDialog dialog = builder.create();
	            	 dialog.show();		    		
		    }
		} else {
			 AlertDialog.Builder builder;
			   				
			 if (getActivity() != null) {
			   	builder = new AlertDialog.Builder(getActivity());
			 } else {
			   	builder = new AlertDialog.Builder(context);
			 }

			 builder.setMessage("Se ha producido un error de comunicaci\u00F3n. Consulte el estado de la venta.").setTitle("Error");
             AlertDialog dialog = builder.create();
        	 dialog.show();			
		}
		
	}	
	
	/**
	 * Turns a reply list into the stored sale string and redisplays it, skipping maps that carry a
	 * codigoRta. Each other map becomes 15 fields joined by the inverted exclamation mark and
	 * closed by ";;": 0 numeroOperacion, 1 fecha, 2 parte, 3 contraparte, 4 and 6 monto, 5
	 * descripcionEstado, 7 tipoOperacion, 8 usuario, 9 transaccionId, 10 to 13 the four puede
	 * flags, and 14 descripcionProducto. The readers depend on these positions.
	 */
	void saveSales (Object respuesta) {
    	SharedPreferences.Editor authData;
    	
	   	if (getActivity() != null) {
	   		authData = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
	   	} else {
	   		authData = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
	   	}
    	
    	@SuppressWarnings("unchecked")
		ArrayList<Map<String, String>> data = (ArrayList<Map<String, String>>)respuesta;
    	
    	String resultData = "";
    	
    	for (Map<String, String> m : data ) {
    		if (m.get("codigoRta") == null) {
    			// Optional keys fall back to "-"; the others must be present, since toString on a
    			// missing key throws NullPointerException.
    			resultData = resultData.concat(m.get("numeroOperacion").toString())
    					.concat("\u00a1")
    					.concat((m.get("fecha") != null) ? m.get("fecha").toString() : "-").concat("\u00a1")
    					.concat((m.get("parte") != null) ? m.get("parte").toString(): "-").concat("\u00a1")
    					.concat((m.get("contraparte") != null) ? m.get("contraparte").toString(): "-").concat("\u00a1")
    					.concat(m.get("monto").toString()).concat("\u00a1")
    					.concat((m.get("descripcionEstado") != null) ? m.get("descripcionEstado").toString() : "-").concat("\u00a1")
    					.concat(m.get("monto").toString()).concat("\u00a1")
    					.concat(m.get("tipoOperacion").toString()).concat("\u00a1")
    					.concat(m.get("usuario").toString()).concat("\u00a1")
    					.concat(m.get("transaccionId").toString()).concat("\u00a1")
    					.concat(m.get("puedeModificar").toString()).concat("\u00a1")
    					.concat(m.get("puedeBorrar").toString()).concat("\u00a1")
    					.concat(m.get("puedeAnular").toString()).concat("\u00a1")
    					.concat(m.get("puedeConfirmar").toString()).concat("\u00a1")
    					.concat((m.get("descripcionProducto") != null) ? m.get("descripcionProducto").toString() : "-").concat(";;");
    		}
    	}

		// commit writes synchronously, so loadSales below reads the new string; an empty reply
		// stores "", which loadSales shows as an empty list with a total of 0,00.
		authData.putString("Consulta_Ventas_Tesoreria", resultData);
   	 	authData.commit();
   	 	
   	 	loadSales();
	}
	
	/**
	 * Stores the operation number and the upper-cased selectedProduct, then replaces container
	 * with TesoreriaFragment and containerV with SolicitarSaldoFragment in two separate
	 * transactions. selectedProduct must already be set, which happens when a sale's detail dialog
	 * opens.
	 */
	void openSaleForEdit(String nroOpe) {
    	SharedPreferences.Editor authData;

		if (getActivity() != null) {
	        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
	        authData = authPrefs.edit();
		} else {
	        authPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
	        authData = authPrefs.edit();
		}
    	
    	authData.putString("Nro_Ope_Venta_Modif", nroOpe);
    	authData.putString("SaldoSeleccionado", selectedProduct.toUpperCase());
    	
    	authData.commit();
		
		Fragment fg1 = new TesoreriaFragment();
    	FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

    	fragmentTransaction.replace(R.id.container, fg1);
    	fragmentTransaction.commit();				
		
		Fragment fg = new SolicitarSaldoFragment();
    	FragmentTransaction transaction = getFragmentManager().beginTransaction();

    	transaction.replace(R.id.containerV, fg);
    	transaction.commit();		
	}
	
	@ Override
	   public final void onConfigurationChanged(Configuration newConfig) {
	      super.onConfigurationChanged(newConfig);
	      
		  // Refreshes the fallback context with the current activity and keeps the old one when
		  // the fragment is detached.
		  if (getActivity() != null) {
		  	 context = getActivity();
		  }
	}	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment

		rootView = inflater.inflate(R.layout.consulta_pedidos_lista_fragment, container, false);
		// Sets the fallback context that the tasks and dialogs use after the fragment detaches.
		context = getActivity();
		
		// Dynamic load of listview
		listView = (ListView)rootView.findViewById(R.id.listview);
		
	    headerView = (ViewGroup)inflater.inflate(R.layout.header_facturas, listView, false);
	    footerView = (ViewGroup)inflater.inflate(R.layout.footer_facturas, listView, false);
	    // Header and footer are added as non-selectable before loadSales sets the adapter; the
	    // header shifts item positions by one, which SaleItemClickListener undoes.
	    listView.addHeaderView(headerView, null, false);
	    listView.addFooterView(footerView, null, false);
	    
	    totalLabel = (TextView)footerView.findViewById(R.id.lblMontoTotal);
	    
	    backButton = (Button)footerView.findViewById(R.id.btnVolver);
	    backButton.setOnClickListener(new BackButtonListener(this));

	    // Needs listView and totalLabel from the lines above, and first shows whatever sales were
	    // saved last, before any reload.
	    loadSales();
		
		if (getActivity() != null) {
	        savedPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		} else {
	        savedPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		}
		
    	SharedPreferences.Editor authData = savedPrefs.edit();

    	authData.putInt("CnfCh_IndexSelectedTes", 14);
    	
    	authData.commit();
		
		return rootView;
		
	}	

}
