/*
 * Shows a balance request form for the product stored under "SaldoSeleccionado", with that
 * product's stored balance, and amount and observation fields whose drafts are kept in the
 * "AUTHENTICATION_FILE_NAME" preferences under the CnfCh_TesCompr_* keys. onConfigurationChanged
 * writes the drafts and onCreateView reads them back, restoring each one only when it is not
 * empty. solicitarSaldo shows a blocking progress dialog and starts SolicitarSaldoTask.
 * showSolicitudResult shows the reply in a dialog and swaps in TesoreriaFragment. onCreateView
 * stores 9 under CnfCh_IndexSelectedTes, which TesoreriaFragment reads on a configuration change
 * to create this screen again.
 */
package com.ixlavex.gvpmobile;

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
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

public class SolicitarSaldoFragment extends Fragment {
    Integer cuenta;
    String usuario;
    View rootView;
    TextView montoView;
    TextView saldoActualView;
    TextView observacionesView;

    String  selectedProduct;
    String  saldoActual;
    Integer codigoProducto = 0;

    ProgressDialog         progressDialog;
    SharedPreferences      configPrefs;
    SharedPreferences      prefs;
    String                 clave;
    Integer                cliente;
    Object                 resultado;
    String                 nullableText = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Saves whatever has been typed so far. A view that is already gone is written as null,
        // and onCreateView treats a null draft like an empty one.
        configPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor prefsEditor = configPrefs.edit();

        prefsEditor.putString("CnfCh_TesCompr_Monto", montoView != null ? montoView.getText().toString() : null);
        prefsEditor.putString("CnfCh_TesCompr_Obs", observacionesView != null ? observacionesView.getText().toString() : null);
        prefsEditor.commit();

        // Drops the references to the old views; the next onCreateView assigns the newly inflated
        // ones.
        montoView = null;
        observacionesView = null;
    }

    final void goToTesoreria () {
        TesoreriaFragment tesoreriaFragment = new TesoreriaFragment();
        // This replaces R.id.container, while TesoreriaFragment places its own sub-screens in
        // R.id.containerV.
        getFragmentManager().beginTransaction().replace(R.id.container, tesoreriaFragment).commit();
    }

    // Shows the server's answer to the balance request and returns to the treasury menu
    static void showSolicitudResult(SolicitarSaldoFragment fragment, Map map) {
        if (map != null && map.get("codigoRta") != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(map.get("mensaje").toString()).setTitle("Solicitud de saldo");
            builder.setNegativeButton(R.string.ok, new SolicitarSaldoDismissListener(fragment));
            // Only the code "0" gets the check icon; any other code, including "ERROR", gets the
            // error icon.
            if (!map.get("codigoRta").toString().equals("ERROR") && map.get("codigoRta").toString().equals("0")) {
                builder.setIcon(R.drawable.icono_check_28x28);
                builder.setIcon(R.drawable.icono_check_28x28);
            } else {
                builder.setIcon(R.drawable.icono_error_28x28);
            }
            builder.create().show();
            if (!map.get("codigoRta").toString().equals("0")) {
                fragment.goToTesoreria();
            }
            fragment.goToTesoreria();
        }
    }

    static void solicitarSaldo(SolicitarSaldoFragment fragment) {
        // The progress dialog is indeterminate and not cancelable, so the user cannot close it. It
        // is kept on the fragment so that other code holding the fragment can dismiss it later.
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "", true, false);
        new SolicitarSaldoTask(fragment, (byte) 0).execute(new String[]{""});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.solicitar_saldo_fragment, container, false);

        prefs    = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        usuario  = prefs.getString("Auth_Usuario", "");
        cuenta   = prefs.getInt("Auth_Cuenta", 0);
        montoView = (TextView) rootView.findViewById(R.id.txtMonto);
        saldoActualView = (TextView) rootView.findViewById(R.id.txtSaldoActual);
        TextView label_producto = (TextView) rootView.findViewById(R.id.txtDatos);

        // The product name is shown in the label and picks the stored balance key: "VIRTUAL" reads
        // Saldo_Virtual, "SUBE" reads Saldo_Sube, and any other name, including "", reads
        // Saldo_Cobro.
        selectedProduct = prefs.getString("SaldoSeleccionado", "");
        if(label_producto != null) label_producto.setText("Producto: " + selectedProduct);
        if(selectedProduct.equals("VIRTUAL")) saldoActual = prefs.getString("Saldo_Virtual", "");
        else if(selectedProduct.equals("SUBE")) saldoActual = prefs.getString("Saldo_Sube", "0");
        else saldoActual = prefs.getString("Saldo_Cobro", "0");
        // Double.valueOf throws on an empty or non-numeric value; a SUBE or Cobro balance the last
        // reply left out reads as zero. Locale.GERMAN groups with '.' and uses ',' for decimals, so
        // 1234.5 shows as "$ 1.234,50".
        saldoActualView.setText("$ " + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(saldoActual)));

        observacionesView = (TextView) rootView.findViewById(R.id.txtObservaciones);

        // A draft is restored only when it is present and not empty; otherwise the field is
        // cleared.
        if (prefs.getString("CnfCh_TesCompr_Monto",null) != null && prefs.getString("CnfCh_TesCompr_Monto",null).length() > 0) {
            montoView.setText(prefs.getString("CnfCh_TesCompr_Monto",null));
        } else {
            montoView.setText("");
        }

        if (prefs.getString("CnfCh_TesCompr_Obs",null) != null && prefs.getString("CnfCh_TesCompr_Obs",null).length() > 0) {
            observacionesView.setText(prefs.getString("CnfCh_TesCompr_Obs",null));
        } else {
            observacionesView.setText("");
        }

        Button btnCancelar = (Button) rootView.findViewById(R.id.btnCancelar);
        Button btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);

        btnCancelar.setOnClickListener(new TesoreriaClickListener(this));
        btnAceptar.setOnClickListener(new SolicitarSaldoClickListener(this));

        // The index 9 is what TesoreriaFragment.onConfigurationChanged maps back to a new
        // SolicitarSaldoFragment in R.id.containerV.
        configPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor prefsEditor = configPrefs.edit();
        prefsEditor.putInt("CnfCh_IndexSelectedTes", 9);
        prefsEditor.commit();
        return rootView;
    }
}
