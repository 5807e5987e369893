/*
 * Sells a code-based top-up for the product named in "ProductoSeleccionado". It shows the stored
 * virtual balance, restores the amount and code drafts saved across configuration changes, and
 * shows the product message and promo text found in the stored Productos and Productos_Promo
 * lists. Static helpers receive the fragment as a parameter: startSaldoQuery shows a progress
 * dialog and runs VenderCodigoSaldoTask, updateSaldos stores the returned balances, startVenta
 * runs RecargaTask, and showPrintError and goToConsultaVentas handle what follows. Whenever
 * getActivity() returns null, the context field stands in for dialogs, preferences and the
 * fragment manager. onCreateView stores 4 under CnfCh_IndexSelectedVen.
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

public class VenderCodigoFragment extends Fragment {
    /**
     * Fields are initialised before the fragment is attached, so this starts null. onCreateView
     * and onConfigurationChanged set it, so the fallbacks below still work once the screen is
     * replaced.
     */
    Context   context = getActivity();
    ImageView imageView;

    TextView saldoActualView;
    TextView montoView;
    TextView codigoView;
    TextView mensajeProductoView;
    TextView promoView;

    Integer cuenta;
    /**
     * Set by findProductoId from the second field of the matching Productos entry; it stays as it
     * was when no entry matches.
     */
    Integer productoId;
    Integer cliente;

    String productoSeleccionado;
    String usuario;
    String saldoVirtual;
    String productos;
    String promosRaw;
    /**
     * The split form of promosRaw, read by hasPromo and getPromoText.
     */
    String promos[];
    String clave;

    SharedPreferences      editorPrefs;
    /**
     * Created in onCreateView and used by updateSaldos to write and commit balances. The local
     * editors declared in onCreateView and onConfigurationChanged have the same name and hide this
     * field.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences      authPrefs;
    SharedPreferences      configPrefs;
    ProgressDialog         progressDialog;
    Object                 resultadoVenta;
    Object                 resultadoSaldo;

    // Stores the balances returned per product, divided by 100
    static void updateSaldos(VenderCodigoFragment fragment, ArrayList list) {
        // A null list stores nothing and skips the commit.
        if (list != null) {
            for (Map map : (ArrayList<Map>) list) {
                // An entry that carries codigoRta is a status entry and holds no balance, so it is
                // always skipped. A non-"0" code also shows one error dialog for that entry. Every
                // other entry must have both saldo and producto.
                if (map.get("codigoRta") != null) {
                    if (!map.get("codigoRta").toString().equals("0")) {
                        AlertDialog.Builder builder;
                        if (fragment.getActivity() != null) {
                            builder = new AlertDialog.Builder(fragment.getActivity());
                        } else {
                            builder = new AlertDialog.Builder(fragment.context);
                        }
                        builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
                        builder.setNegativeButton(R.string.ok, new VenderCodigoDismissListener(fragment));
                        builder.create().show();
                    }
                    continue;
                }
                // The raw value is divided by 100; for example, "12345" becomes 123.45 and is
                // stored as the string "123.45".
                Double saldo = Double.valueOf(map.get("saldo").toString()) / 100.0;
                // Product "413" is stored as Saldo_Virtual, "3297" as Saldo_Sube, and any other
                // product as Saldo_Cobro. When more than one other product is present, the last
                // one in the list is the value that remains.
                if (map.get("producto").toString().equals("413")) {
                    fragment.prefsEditor.putString("Saldo_Virtual", saldo.toString());
                    continue;
                }
                if (map.get("producto").toString().equals("3297")) {
                    fragment.prefsEditor.putString("Saldo_Sube", saldo.toString());
                    continue;
                }
                fragment.prefsEditor.putString("Saldo_Cobro", saldo.toString());
            }
            // One commit after the loop writes all the balances together.
            fragment.prefsEditor.commit();
        }
    }

    static void startSaldoQuery(VenderCodigoFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "", true, false);
        } else {
            fragment.progressDialog = ProgressDialog.show(fragment.context, "Por favor espere", "", true, false);
        }
        // The task is run with a single empty string parameter.
        new VenderCodigoSaldoTask(fragment, (byte) 0).execute(new String[]{""});
    }

    static void showPrintError(VenderCodigoFragment fragment) {
        AlertDialog.Builder builder;
        if (fragment.getActivity() != null) {
            builder = new AlertDialog.Builder(fragment.getActivity());
        } else {
            builder = new AlertDialog.Builder(fragment.context);
        }
        builder.setMessage("Se ha producido un error al imprimir").setTitle("Error");
        // The dialog's OK button is handled by VenderCodigoRetryListener.
        builder.setNegativeButton(R.string.ok, new VenderCodigoRetryListener(fragment));
        builder.create().show();
    }

    static void goToConsultaVentas(VenderCodigoFragment fragment) {
        // context is only ever assigned from getActivity(), so casting it to Activity to reach its
        // fragment manager holds whenever it is set.
        ConsultaVentasFragment consultaVentasFragment = new ConsultaVentasFragment();
        (fragment.getFragmentManager() != null ? fragment.getFragmentManager() : ((Activity) fragment.context).getFragmentManager())
                .beginTransaction().replace(R.id.containerV, consultaVentasFragment).commit();
    }

    // Looks up the id of the selected product in the stored product list
    static void findProductoId(VenderCodigoFragment fragment) {
        // The selected product is matched case-insensitively against the first "¡" field of each
        // entry, and the first match wins. For example, "Foo¡12¡X" with the selection "foo" gives
        // productoId 12. A second field that is not a number makes Integer.valueOf throw.
        String vP[] = fragment.productos.split(";;");
        for (int i = 0; i < vP.length; i++) {
            String vAux[] = vP[i].split("¡");
            if (vAux[0].toString().toUpperCase().equals(fragment.productoSeleccionado.toUpperCase())) {
                fragment.productoId = Integer.valueOf(vAux[1]);
                break;
            }
        }
    }

    static void startVenta(VenderCodigoFragment fragment) {
        new RecargaTask(fragment, (byte) 0).execute(new String[]{""});
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The context is refreshed whenever an activity is attached, so the fallbacks use the
        // latest one.
        if(this.getActivity() != null) {
            context = this.getActivity();
            configPrefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        } else {
            configPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        }
        SharedPreferences.Editor prefsEditor = configPrefs.edit();

        // The drafts are saved under CnfCh_CodMonto and CnfCh_CodCodigo. A view that is already
        // gone is written as null, which onCreateView treats like an empty draft.
        prefsEditor.putString("CnfCh_CodMonto", montoView != null ? montoView.getText().toString() : null);
        prefsEditor.putString("CnfCh_CodCodigo", codigoView != null ? codigoView.getText().toString() : null);
        prefsEditor.commit();

        // A sale still running keeps both views, because RecargaTask reads them until it ends.
        if (progressDialog == null || !progressDialog.isShowing()) {
            montoView = null;
            codigoView = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vender_codigo_fragment, container, false);
        // A retained instance keeps its fields, including a running task's progress dialog, across
        // activity recreation.
        this.setRetainInstance(true);
        context = getActivity();

        saldoActualView      = (TextView) rootView.findViewById(R.id.txtSaldoActual);
        montoView            = (TextView) rootView.findViewById(R.id.txtMonto);
        codigoView           = (TextView) rootView.findViewById(R.id.txtDescrip);
        imageView            = (ImageView) rootView.findViewById(R.id.imgView);
        mensajeProductoView  = (TextView) rootView.findViewById(R.id.lblMensajeProducto);
        promoView            = (TextView) rootView.findViewById(R.id.txtPromo);

        authPrefs   = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        // The same file is opened a second time so that its editor can be kept in prefsEditor for
        // updateSaldos.
        editorPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        prefsEditor = editorPrefs.edit();

        usuario           = authPrefs.getString("Auth_Usuario", "");
        cuenta            = authPrefs.getInt("Auth_Cuenta", 0);
        saldoVirtual      = authPrefs.getString("Saldo_Virtual","");
        promosRaw         = authPrefs.getString("Productos_Promo","");
        // Productos_Promo entries are split by ";;" and fields by "¡", as LoginActivity stores
        // them. An empty value splits into a single empty entry, which matches no product name.
        promos            = promosRaw.split(";;");
        productos         = authPrefs.getString("Productos", "");
        productoSeleccionado = authPrefs.getString("ProductoSeleccionado", "");

        // Saldo_Virtual must hold a number, because its "" default makes Double.valueOf throw. A
        // value of 1234.5 shows as "$ 1.234,50".
        saldoActualView.setText("$ " + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(saldoVirtual)));

        configPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        // A draft is restored only when it is not empty; otherwise the field is cleared.
        if (configPrefs.getString("CnfCh_CodMonto","") != null && configPrefs.getString("CnfCh_CodMonto","").length() > 0) {
            montoView.setText(configPrefs.getString("CnfCh_CodMonto",""));
        } else {
            montoView.setText("");
        }
        if (configPrefs.getString("CnfCh_CodCodigo","") != null && configPrefs.getString("CnfCh_CodCodigo","").length() > 0) {
            codigoView.setText(configPrefs.getString("CnfCh_CodCodigo",""));
        } else {
            codigoView.setText("");
        }

        // The product message is the fourth field of the matching Productos entry; when there is
        // none, the label is hidden with GONE so it takes no space.
        if(getProductMessage().equals("")) {
            mensajeProductoView.setText("");
            mensajeProductoView.setVisibility(View.GONE);
        } else {
            mensajeProductoView.setText(getProductMessage());
            mensajeProductoView.setVisibility(View.VISIBLE);
        }

        // For "DIRECTV", matched case-insensitively, the image also depends on whether there is a
        // promo. Every other product keeps the image set by the layout.
        if(hasPromo()) {
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(getPromoText());
            if(productoSeleccionado.toUpperCase().toUpperCase().equals("DIRECTV".toUpperCase())) {
                imageView.setImageResource(R.drawable.directtvpromo);
            }
        } else {
            promoView.setVisibility(View.GONE);
            promoView.setText("");
            if(productoSeleccionado.toUpperCase().toUpperCase().equals("DIRECTV".toUpperCase())) {
                imageView.setImageResource(R.drawable.directtvtopromo);
            }
        }

        Button btnCancelar = (Button) rootView.findViewById(R.id.btnCancelar);
        Button btnAceptar  = (Button) rootView.findViewById(R.id.btnAceptar);

        btnCancelar.setOnClickListener(new ClearCodigoListener(this));
        btnAceptar.setOnClickListener(new RecargaConfirmListener(this));

        if(this.getActivity() != null) {
            configPrefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        } else {
            configPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        }
        SharedPreferences.Editor prefsEditor = configPrefs.edit();

        // This is the index under the sales key CnfCh_IndexSelectedVen, not the treasury key
        // CnfCh_IndexSelectedTes.
        prefsEditor.putInt("CnfCh_IndexSelectedVen", 4);
        prefsEditor.commit();
        return rootView;
    }

    /**
     * A promo entry counts when its first "¡" field equals the product name, ignoring case.
     */
    private boolean hasPromo() {
        boolean flag = false;
        for(int i=0;i<promos.length;i++) {
            if(productoSeleccionado.toUpperCase().equals(promos[i].split("¡")[0].toUpperCase())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private String getPromoText() {
        for(int i=0;i<promos.length;i++) {
            String aux[] = promos[i].split("¡");
            // hasPromo only compares the first field, so an entry that matches but has no second
            // field makes hasPromo true while this returns "", and the promo view is shown empty.
            if(aux[0].toString().toUpperCase().equals(productoSeleccionado.toUpperCase()) && aux.length > 1) {
                return aux[1];
            }
        }
        return "";
    }

    private String getProductMessage() {
        // Productos is read fresh from authPrefs rather than from the productos field. For
        // example, an entry "Foo¡12¡X¡Msg" with the selection "foo" gives "Msg", while an entry
        // with three fields or fewer gives nothing.
        String aux = authPrefs.getString("Productos","");
        String vP[] = aux.split(";;");
        for(int i=0;i<vP.length;i++) {
            String vAux[] = vP[i].split("¡");
            if(vAux[0].toString().toUpperCase().equals(productoSeleccionado.toUpperCase()) && vAux.length > 3) {
                return vAux[3];
            }
        }
        return "";
    }
}
