/*
 * Shows the cached deposit query as a list with a header, a footer total and a return button, and
 * drives the actions on a single deposit. saveDeposits turns a result list of maps into one string
 * under "Consulta_Depositos", with records split by ";;" and fields by "¡", and loadDeposits
 * parses that string back into list rows. The detail dialog, hasPermission and runDepositAction
 * each reread the same cached string and find a record by operation number. A tapped row leads
 * through showConfirmDialog and OperationDialogListener to runDepositAction, which starts
 * DepositActionTask; showActionResult turns a response map into a success or error alert.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DepositsFragment extends Fragment {

	/**
	 * Rebuilt on each loadDeposits; DepositItemClickListener reads its items at list position
	 * minus one because of the header.
	 */
	DepositoAdapter adapter;
	
	View rootView;
	View footerView;
	View headerView;

	ListView listView;
	/**
	 * Footer label for the summed amounts, found in onCreateView before the first loadDeposits.
	 */
	TextView totalText;
    Button btnReturn;

	/**
	 * Fallback used throughout whenever getActivity() returns null. Fields are initialised before
	 * the fragment is attached, so this starts null; onCreateView sets it and onConfigurationChanged
	 * refreshes it.
	 */
	Context context = getActivity();
	/**
	 * Detail dialog of the last tapped row; replaced on each tap and dismissed by
	 * CloseClickListener, or by OperationDialogListener before an action runs.
	 */
	Dialog customDialog;
	/**
	 * Non-cancelable wait dialog shown by runDepositAction.
	 */
	ProgressDialog progressDialog;
	/**
	 * Result of the last accionTransaccion call. DepositActionTask writes it on the background
	 * thread and reads it in onPostExecute.
	 */
	Object actionResult;
	Object queryResult;
	/**
	 * One map per parsed record, keyed by the labels the detail dialog reads.
	 */
	private ArrayList<Map<String, Object>> listaElementos;
	/**
	 * Transaction id and action code for the next DepositActionTask; runDepositAction sets both
	 * before starting the task.
	 */
	String transactionId = null;
	Integer actionCode = 0;
	/**
	 * Most methods reassign this from the live activity or context before reading; the two name
	 * lookups use whatever value was last stored.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences tesoreriaPreferences;

    @Override
    public final void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Keeps the fallback context pointing at the current activity after a configuration
        // change.
        if (getActivity() != null) { context = getActivity(); }
    }

	/**
	 * Resolves an account number to a display name. The logged-in account ("Auth_Cuenta", default
	 * 0) maps to "Auth_Usuario"; otherwise "Cuentas_Usuario" is read as ";;"-separated
	 * "number-name" entries and the first match wins. Example: "12-Caja;;34-Banco" with "34" gives
	 * "Banco". No match returns the number unchanged.
	 */
	String ObtenerNombreCuenta(String nroCuenta)
	{
		String strNombre = nroCuenta;
		if (nroCuenta.equals(String.valueOf(sharedPreferences.getInt("Auth_Cuenta", 0)))){
			strNombre = sharedPreferences.getString("Auth_Usuario", "");
		}else
		{
			String cuentaAuxiliar = sharedPreferences.getString("Cuentas_Usuario", "");
			if ( cuentaAuxiliar!=null && cuentaAuxiliar.length() > 0 ) {
				String lista[] = cuentaAuxiliar.split(";;");
				for (int i = 0; i < lista.length; i++) {
					if (lista != null) {
						// A matching entry must contain "-"; only the text between the first and
						// second "-" becomes the name, so "34-Caja-Chica" yields "Caja".
						String listaCuenta[] = lista[i].split("-");
						if (listaCuenta[0].toString().equals(nroCuenta)) {
							strNombre = listaCuenta[1];
							break;
						}
					}
				}
			}
		}
		return strNombre;
	}

	/**
	 * Same lookup as ObtenerNombreCuenta, applied to the counterpart column; it also relies on
	 * sharedPreferences already being set.
	 */
	String ObtenerNombreContraparte(String nroCuenta)	{
		String strNombre = nroCuenta;
		if (nroCuenta.equals(String.valueOf(sharedPreferences.getInt("Auth_Cuenta", 0)))){
			strNombre = sharedPreferences.getString("Auth_Usuario", "");
		}else
		{
			String cuentaAuxiliar = sharedPreferences.getString("Cuentas_Usuario", "");
			if ( cuentaAuxiliar!=null && cuentaAuxiliar.length() > 0 ) {
				String lista[] = cuentaAuxiliar.split(";;");
				for (int i = 0; i < lista.length; i++) {
					if (lista != null) {
						String listaCuenta[] = lista[i].split("-");
						if (listaCuenta[0].toString().equals(nroCuenta)) {
							strNombre = listaCuenta[1];
							break;
						}
					}
				}
			}
		}
		return strNombre;
	}

	/**
	 * Rebuilds the list and the footer total from the cached string that saveDeposits writes. The
	 * "¡" fields are: 0 operation number, 1 date, 2 account, 3 counterpart, 4 amount, 5 state, 7
	 * operation type, 8 settlement form, 9 data, 10 transaction id, 12-15 permission flags.
	 * listView and totalText must already be set by onCreateView.
	 */
	final void loadDeposits() {
        // Prefers the live activity and falls back to the stored context when detached.
        if (getActivity() != null)
            sharedPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        else
            sharedPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String cadenaAuxiliar = sharedPreferences.getString("Consulta_Depositos", "");
		// An empty cache splits to one empty string, which the length check below skips; trailing
		// empty pieces are dropped by split.
		String lista[] = cadenaAuxiliar.split(";;");

		// Creo la lista con los datos de cada deposito
		listaElementos = new ArrayList<Map<String, Object>>();

		// Saco cada deposito, lo guardo y acumulo el monto total
		BigDecimal totalAux = new BigDecimal(0);
		for (int i = 0; i < lista.length ; i++){
			String listaCuenta[] = lista[i].split("¡");
			// Single-field pieces are skipped; any other record must have at least ten fields,
			// since index 9 is read.
			if (listaCuenta.length > 1) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("Fecha", listaCuenta[1]);
				item.put("Nro.Ope.",listaCuenta[0]);
				item.put("Cuenta",listaCuenta[2]);
				item.put("Contraparte",listaCuenta[3]);
				item.put("Monto",listaCuenta[4]);
				item.put("Estado", listaCuenta[5]);
				item.put("Forma Liq.", listaCuenta[8]);
				item.put("Datos", listaCuenta[9]);
				item.put("Tipo Ope.", listaCuenta[7]);
				
				// BigDecimal keeps the running sum exact; e.g. "100.10" and "200.20" give 300.30,
				// shown in the footer as "300,30". A non-numeric amount throws.
				totalAux = totalAux.add(new BigDecimal(listaCuenta[4].toString()));
				listaElementos.add( item );
			}
		}

		//Footer
		totalText.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(totalAux.toString())));
		
		// A new adapter and listener replace the old ones on every reload, so the rows always
		// match the latest cache.
		adapter = new DepositoAdapter(getActivity(), listaElementos);
        listView.setOnItemClickListener(new DepositItemClickListener(this));
		listView.setAdapter(adapter);
	}

	/**
	 * Finds the transaction id (field 10) of the given operation. If one is set, it shows a
	 * non-cancelable progress dialog and runs DepositActionTask with operationType as the action
	 * code.
	 */
	void runDepositAction(Integer operationType, String nroOperacion) {
        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        }
        // Rereads the cache rather than the row maps because the transaction id (field 10) is not
        // kept in the row maps.
        String[] aux = sharedPreferences.getString("Consulta_Depositos", "").split(";;");
        // Must be set before the task starts, because doInBackground reads actionCode.
        actionCode = operationType;
        // The last record with this number sets transactionId; a matched record needs at least
        // eleven fields.
        for (int i = 0; i < aux.length; i++) {
            String[] listaCuenta = aux[i].split("¡");
            if (listaCuenta.length > 1) {
                if (listaCuenta[0].toString().equals(nroOperacion)){
                    transactionId = listaCuenta[10].toString();
                }
            }
        }
        // When transactionId is null, no dialog is shown and no task starts.
        if (transactionId != null) {
            if (getActivity() != null)
                progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "", true, false);
            else
                progressDialog = ProgressDialog.show(context, "Por favor espere", "", true, false);
            // The progress dialog is dismissed in DepositActionTask.onPostExecute.
            new DepositActionTask(DepositsFragment.this).execute("");
        }
	}

    /**
     * Yes/no prompt. "No" only closes the prompt. "Si" passes tipo on to OperationDialogListener. The
     * callers use 1 to confirm, 2 to annul and 3 to delete.
     */
    void showConfirmDialog(Integer tipo, String nroOperacion, String operacion) {
		AlertDialog.Builder builder;
        if (getActivity() != null)
            builder = new AlertDialog.Builder(getActivity());
        else
            builder = new AlertDialog.Builder(context);
		// The message is built from the verb, e.g. "anular" gives "Está seguro que quiere anular
		// el deposito seleccionado?".
		builder.setMessage("Está seguro que quiere ".concat(operacion).concat(" el deposito seleccionado?"))
			.setTitle("Confirme");
        builder.setNegativeButton(R.string.no, new NegativeDialogListener(this));
        builder.setPositiveButton(R.string.si, new OperationDialogListener(this, tipo, nroOperacion));

		AlertDialog alert = builder.create();
		alert.show();
    }

	/**
	 * Returns whether the first record with this operation number has flag field 12 + caso equal
	 * to "true": 0 reads modify (12), 1 delete (13), 2 annul (14), 3 confirm (15). A "-" flag, an
	 * unknown caso or no matching record gives false. Example: caso 2 on a record whose field 14
	 * is "true" returns true.
	 */
	boolean hasPermission(String nroOperacion, int caso) {
		boolean hasPermission = false;
        if (getActivity() != null)
            sharedPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        else
            sharedPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String cadenaAuxiliar = sharedPreferences.getString("Consulta_Depositos", "");
		String lista[] = cadenaAuxiliar.split(";;");
		for (int i = 0; i < lista.length; i++) {
			String listaCuenta[] = lista[i].split("¡");
            if (listaCuenta.length > 1) {
                // A matched record must reach index 12 + caso, or the read throws.
                if (listaCuenta[0].toString().equals(nroOperacion)) {
					switch (caso) {
						case 0:
							if ((listaCuenta[12] != null) && (listaCuenta[12].equals("true"))) hasPermission = true;
							break;
						case 1:
							if ((listaCuenta[13] != null) && (listaCuenta[13].equals("true"))) hasPermission = true;
							break;
						case 2:
							if ((listaCuenta[14] != null) && (listaCuenta[14].equals("true"))) hasPermission = true;
							break;
						case 3:
							if ((listaCuenta[15] != null) && (listaCuenta[15].equals("true"))) hasPermission = true;
							break;
					}
					// Stops at the first matching record whatever its flag said.
					break;
				}
			}
		}
		return hasPermission;
	}

    /**
     * Turns an action response into an alert. Null means a communication error. A map whose
     * "codigoRta" is "0" gets a success alert with its "mensaje", and that alert's close button
     * starts a new ConsultaDepositoTask through RefreshDialogListener; any other map shows
     * "mensaje" as an error. A non-null response must hold "mensaje".
     */
    void showActionResult(Object actionResult) {
        Map<?, ?> response = (Map<?, ?>) actionResult;
        if (actionResult != null) {
            AlertDialog.Builder builder;
            if (getActivity() != null) {
                builder = new AlertDialog.Builder(getActivity());
            } else {
                builder = new AlertDialog.Builder(context);
            }
            // A missing "codigoRta" counts as failure; "1" and no value both take the error
            // branch.
            if ((response.get("codigoRta") != null) && (response.get("codigoRta").toString().equals("0"))) {
                builder.setMessage(response.get("mensaje").toString()).setTitle("Deposito");
                builder.setPositiveButton(R.string.cerrar, new RefreshDialogListener(this));
                builder.setIcon(R.drawable.icono_check_28x28);

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                builder.setMessage(response.get("mensaje").toString()).setTitle("").setTitle("Error");
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            AlertDialog.Builder builder;
            if (getActivity() != null) {
                builder = new AlertDialog.Builder(getActivity());
            } else {
                builder = new AlertDialog.Builder(context);
            }
            builder.setMessage("Se ha producido un error de comunicación. Consulte el estado de la venta.").setTitle("Error");

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
	
	//Estados
	static String obtenerEstado(String cadena){
		String estado = "";
		if ( cadena.equals("C") )
			estado = "Confirmada";
		else if ( cadena.equals("P") )
			estado = "Pendiente";
		else if ( cadena.equals("A") )
			estado = "Anulada";
		else
			estado = "-";
		return estado;
	}

    /**
     * Serializes a result list into the cache and reloads the list. Maps that carry "codigoRta"
     * are skipped; every other map becomes sixteen "¡"-separated fields followed by ";;". Keys
     * numeroOperacion, monto, tipoOperacion, formaLiquidacion, datos and transaccionId must be
     * present; the rest default to "-". The amount is written at both field 4 and field 6.
     */
    void saveDeposits(Object objeto) {
        ArrayList<?> result = (ArrayList<?>) objeto;
        // This local shadows the field, so the field keeps its earlier value.
        SharedPreferences sharedPreferences;
        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        } else {
            sharedPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String strValues = "";
        for (int i = 0; i < result.size(); i++) {
            Map<?, ?> vdi = (Map<?, ?>) result.get(i);
            if (vdi.get("codigoRta") == null) {
                strValues = strValues.concat(vdi.get("numeroOperacion").toString()).concat("¡")
                        .concat((vdi.get("fecha") != null) ? vdi.get("fecha").toString() : "-").concat("¡")
                        .concat((vdi.get("parte") != null) ? vdi.get("parte").toString() : "-").concat("¡")
                        .concat((vdi.get("contraparte") != null) ? vdi.get("contraparte").toString() : "-").concat("¡")
                        .concat(vdi.get("monto").toString()).concat("¡")
                        .concat((vdi.get("descripcionEstado") != null) ? vdi.get("descripcionEstado").toString() : "-").concat("¡")
                        .concat(vdi.get("monto").toString()).concat("¡")
                        .concat(vdi.get("tipoOperacion").toString()).concat("¡")
                        .concat(vdi.get("formaLiquidacion").toString()).concat("¡")
                        .concat(vdi.get("datos").toString()).concat("¡")
                        .concat(vdi.get("transaccionId").toString()).concat("¡")
                        .concat((vdi.get("formaPago") != null) ? vdi.get("formaPago").toString() : "-").concat("¡")
                        .concat((vdi.get("puedeModificar") != null) ? vdi.get("puedeModificar").toString() : "-").concat("¡")
                        .concat((vdi.get("puedeBorrar") != null) ? vdi.get("puedeBorrar").toString() : "-").concat("¡")
                        .concat((vdi.get("puedeAnular") != null) ? vdi.get("puedeAnular").toString() : "-").concat("¡")
                        .concat((vdi.get("puedeConfirmar") != null) ? vdi.get("puedeConfirmar").toString() : "-")
                        .concat(";;");
            }
        }
        // Replaces the whole cache; a list with no usable maps stores "" and the reload shows an
        // empty list with total "0,00".
        editor.putString("Consulta_Depositos", strValues);
        // commit finishes before loadDeposits rereads the key.
        editor.commit();
        loadDeposits();
    }

    /**
     * Stores the operation number under "Nro_Ope_Depo_Modif" for the edit screens. Then it puts
     * TesoreriaFragment in container and DetailFragment in containerV.
     */
    void openEditFragments(String nroOperacion) {
        if (getActivity() != null)
            sharedPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        else
            sharedPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Nro_Ope_Depo_Modif", nroOperacion);
        editor.commit();

        // Falls back to the stored context as an Activity when the fragment has no manager; both
        // replacements resolve the manager the same way.
        android.app.Fragment fragment = new TesoreriaFragment();
        FragmentManager fragmentManager;
        if (getFragmentManager() != null)
            fragmentManager = getFragmentManager();
        else
            fragmentManager = ((Activity) context).getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

        android.app.Fragment fragmentV = new DetailFragment();
        FragmentManager fragmentManagerV;
        if (getFragmentManager() != null)
            fragmentManagerV = getFragmentManager();
        else
            fragmentManagerV = ((Activity) context).getFragmentManager();
        fragmentManagerV.beginTransaction().replace(R.id.containerV, fragmentV).commit();
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.consulta_depositos_lista_fragment, container, false);
		context = getActivity();
		
		listView = (ListView) rootView.findViewById(R.id.listview);

		// Header and footer are added before loadDeposits sets the adapter. The header, added as
		// non-selectable, takes position 0, which is why item lookups subtract one.
		headerView = inflater.inflate(R.layout.header_deposito, listView, false);
		footerView = inflater.inflate(R.layout.footer_deposito, listView, false);
		listView.addHeaderView(headerView,null,false);
		listView.addFooterView(footerView,null,false);
		// totalText and listView must exist before loadDeposits runs.
		totalText = (TextView) footerView.findViewById(R.id.lblMontoTotal);
		// The footer's return button swaps containerV to a new DepositQueryFragment.
		btnReturn = (Button) footerView.findViewById(R.id.btnVolver);
        btnReturn.setOnClickListener(new ReturnClickListener(this));

		loadDeposits();

		// Guarda el indice seleccionado de tesoreria
		tesoreriaPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = tesoreriaPreferences.edit();
		editor.putInt("CnfCh_IndexSelectedTes", 8);
		editor.commit();

		return rootView;
	}
}
