/*
 * Shows the stored purchase list with a footer total, and acts as shared state for the listeners
 * and tasks around it. storePurchases turns the service's purchase maps into ¡-separated records
 * joined by ;; under Consulta_Facturas and then calls loadPurchases. loadPurchases parses those
 * records into row maps, sums the amounts and installs the adapter and the item-click listener.
 * onCreateView must set up the list, the header, the footer and the total label first, because
 * loadPurchases writes into them. Fields such as detailDialog, selectedProduct, transactionId and
 * actionCode are written by the listeners and read by later steps.
 */
package com.ixlavex.gvpmobile;

import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PurchaseQueryFragment extends Fragment {
    Context context;
    FacturaAdapter adapter;
    ListView listView;
    View rootView;
    ProgressDialog progressDialog;
    Object result;
    SharedPreferences authPrefs;
    SharedPreferences prefs;
    View headerView;
    View footerView;
    TextView totalLabel;
    Button backButton;
    /**
     * Set when a row's detail dialog opens; the raw product text of that row.
     */
    String selectedProduct;
    Dialog detailDialog;

    private ArrayList items;
    /**
     * Set from field 9 of the matching record by ActionConfirmDialogListener just before
     * PurchaseActionTask is started.
     */
    String transactionId;
    Integer actionCode;

    /**
     * ActionConfirmDialogListener sets transactionId and actionCode before PurchaseActionTask reads
     * them. The fragment is not attached yet, so context starts null; onCreateView and
     * onConfigurationChanged set it.
     */
    public PurchaseQueryFragment() {
        context = getActivity();
        transactionId = null;
        actionCode = 0;
    }

    /**
     * Loads the purchase list from shared preferences.
     */
    final void loadPurchases() {
        // Falls back to the saved context when detached; context is set in onCreateView before the
        // first call.
        if (getActivity() != null)
            authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        else
            authPrefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

        String invoiceData = authPrefs.getString("Consulta_Facturas", "");
        // An empty store yields a single empty record, which gives one field and is skipped, so
        // the list is empty and the total prints as 0,00.
        String[] records = invoiceData.split(";;");
        items = new ArrayList();

        // BigDecimal adds the decimal strings without binary rounding; for example, 0.1 plus 0.2
        // sums to exactly 0.3 before it is formatted.
        BigDecimal totalAmount = new BigDecimal(0);

        for (int i = 0; i < records.length; i++) {
            // storePurchases always writes 15 fields, and the split keeps a trailing empty one (an
            // empty product description), so indices 0 to 14 are read below without further checks.
            String[] fields = records[i].split("¡", -1);
            if (fields.length > 1) {
                Map purchase = new HashMap();
                purchase.put("Fecha", fields[1]);
                purchase.put("Nro.Ope.", fields[0]);
                purchase.put("Tipo Ope.", fields[7]);
                purchase.put("Producto", fields[14]);
                purchase.put("Monto", fields[6]);
                purchase.put("Contraparte", fields[3]);
                purchase.put("Cuenta", fields[2]);
                purchase.put("Estado", fields[5]);

                // Field 6 is the second copy of monto, and it must parse as a decimal, because new
                // BigDecimal throws on text such as -.
                BigDecimal amount = new BigDecimal(fields[6].toString());
                totalAmount = totalAmount.add(amount);

                items.add(purchase);
            }
        }

        // Printed with German grouping, so a total of 1500.25 shows as 1.500,25.
        totalLabel.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(totalAmount.toString())));

        adapter = new FacturaAdapter(getActivity(), items);
        // The adapter is rebuilt on every load, so each reload shows only the records currently
        // stored.
        listView.setOnItemClickListener(new PurchaseItemClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * Stores the purchases returned by the service as records and reloads the list.
     */
    static void storePurchases(PurchaseQueryFragment fragment, Object purchases) {
        // Uses the saved context when detached; the editor is committed below before the list is
        // reloaded.
        SharedPreferences.Editor editor = (fragment.getActivity() != null
                ? fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND)
                : fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND)).edit();

        String records = "";
        // The argument must be a list of maps; entries that carry a codigoRta key are skipped and
        // never stored.
        for (Map purchase : (ArrayList<Map>) purchases) {
            if (purchase.get("codigoRta") == null) {
                // Writes 15 fields in a fixed order, and readers use these positions: 0 operation,
                // 1 date, 2 party, 3 counterparty, 4 and 6 amount, 5 state, 7 type, 8 user, 9
                // transaction id, 10 to 13 permission flags, 14 product. Missing optional values
                // become -.
                records = records.concat(purchase.get("numeroOperacion").toString()).concat("¡")
                        .concat(purchase.get("fecha") != null ? purchase.get("fecha").toString() : "-").concat("¡")
                        .concat(purchase.get("parte") != null ? purchase.get("parte").toString() : "-").concat("¡")
                        .concat(purchase.get("contraparte") != null ? purchase.get("contraparte").toString() : "-").concat("¡")
                        .concat(purchase.get("monto").toString()).concat("¡")
                        .concat(purchase.get("descripcionEstado") != null ? purchase.get("descripcionEstado").toString() : "-").concat("¡")
                        .concat(purchase.get("monto").toString()).concat("¡")
                        .concat(purchase.get("tipoOperacion").toString()).concat("¡")
                        .concat(purchase.get("usuario").toString()).concat("¡")
                        .concat(purchase.get("transaccionId").toString()).concat("¡")
                        .concat(purchase.get("puedeModificar").toString()).concat("¡")
                        .concat(purchase.get("puedeBorrar").toString()).concat("¡")
                        .concat(purchase.get("puedeAnular").toString()).concat("¡")
                        .concat(purchase.get("puedeConfirmar").toString()).concat("¡")
                        .concat(purchase.get("descripcionProducto") != null ? purchase.get("descripcionProducto").toString() : "-")
                        .concat(";;");
            }
        }

        // The string ends with ;;, and String.split drops the trailing empty piece, so no extra
        // record appears when it is read back.
        editor.putString("Consulta_Facturas", records);
        editor.commit();
        // Runs after commit, so the reload parses the string just written.
        fragment.loadPurchases();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refreshes context only while attached, so the fallback paths keep a usable context.
        if (getActivity() != null) {
            context = getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.consulta_pedidos_lista_fragment, container, false);
        // Set before loadPurchases, which falls back to it when getActivity returns null.
        context = getActivity();

        listView = (ListView) rootView.findViewById(R.id.listview);
        headerView = (ViewGroup) inflater.inflate(R.layout.header_facturas, listView, false);
        footerView = (ViewGroup) inflater.inflate(R.layout.footer_facturas, listView, false);
        // Header and footer are added before loadPurchases sets the adapter. The header offsets
        // row positions by one, which PurchaseItemClickListener undoes.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        // totalLabel must exist before loadPurchases runs, since it writes the formatted total
        // there.
        totalLabel = (TextView) footerView.findViewById(R.id.lblMontoTotal);
        backButton = (Button) footerView.findViewById(R.id.btnVolver);
        backButton.setOnClickListener(new ConsultaBackClickListener(this));

        loadPurchases();

        SharedPreferences.Editor editor;
        if (getActivity() != null) {
            prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        } else {
            prefs = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        }
        editor = prefs.edit();
        // Writes the value 11 under CnfCh_IndexSelectedTes each time the view is created.
        editor.putInt("CnfCh_IndexSelectedTes", 11);
        editor.commit();

        return rootView;
    }

}
