/*
 * Builds the account-statement list from a query result stored in shared preferences. Each record
 * is split into fields, mapped to a row and shown through AccountStatementAdapter, with debit,
 * credit and balance totals in a footer. The query task writes the result and the origin key
 * before it switches to this fragment. The footer's back button hands control to
 * BackToFormClickListener, which reads the same origin key to choose the form to return to.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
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

public final class ConsultaCtaCteListFragment extends Fragment {
    ListView listView;
    View headerView;
    View footerView;
    TextView debitosTotal;
    TextView creditosTotal;
    TextView saldoTotal;
    Button volverButton;
    View rootView;
    SharedPreferences authPrefs;
    SharedPreferences authEditPrefs;
    /**
     * Rows are raw HashMaps keyed by the column names below; values are Strings except Saldo,
     * which is a BigDecimal.
     */
    private ArrayList movimientos;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstance) {

        // Inflate the list layout
        rootView = inflater.inflate(R.layout.consulta_ctacte_lista_fragment, container, false);

        listView = (ListView) rootView.findViewById(R.id.listview);

        // Header and footer are inflated against the list but not attached, then added as
        // non-selectable rows, so taps on them are ignored and the totals scroll with the
        // movements.
        headerView = inflater.inflate(R.layout.header_ctacte, listView, false);
        footerView = inflater.inflate(R.layout.footer_ctacte, listView, false);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        creditosTotal = (TextView) footerView.findViewById(R.id.lblCreditosTotal);
        debitosTotal = (TextView) footerView.findViewById(R.id.lblDebitosTotal);
        saldoTotal = (TextView) footerView.findViewById(R.id.lblSaldo);
        volverButton = (Button) footerView.findViewById(R.id.btnVolver);

        volverButton.setOnClickListener(new BackToFormClickListener(this));

        // Load and parse query items from shared preferences
        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_PRIVATE);
        // Records are separated by ";;" and fields by "¡", in the order the query task writes
        // them.
        String[] consultaCtaCte = authPrefs.getString("Consulta_Ctacte", "").split(";;");
        // Check if screen is being displayed from another screen (current account/pending)
        String origen = authPrefs.getString("Origen_Consulta_CtaCte", "");
        movimientos = new ArrayList();

        // Sums are kept as BigDecimal so adding amounts does not round; conversion to double
        // happens only for display.
        BigDecimal totalDebitos = new BigDecimal(0);
        BigDecimal totalCreditos = new BigDecimal(0);
        BigDecimal totalSaldo = new BigDecimal(0);

        for(int i=0;i<consultaCtaCte.length; i++) {
            String[] dato = consultaCtaCte[i].split("¡");
            // An empty stored value splits into one empty record with a single field, which is
            // skipped here, so the list stays empty and every total prints as 0,00.
            if (dato.length > 1) {
                HashMap map = new HashMap();
                map.put("Fecha", dato[0]);
                // Field 6 holds the "parte" value written by the query task; field 7, the
                // counterpart, is not put in the row.
                map.put("Cuenta", dato[6]);
                map.put("Datos", dato[1]);
                map.put("Debitos", dato[2]);
                map.put("Creditos", dato[3]);
                // Row balance with reversed sign
                map.put("Saldo", new BigDecimal(dato[4].toString()).multiply(new BigDecimal(-1)));
                map.put("Observaciones", dato[5]);
                // Add debits and credits to totals; a missing one, saved as "-", adds nothing
                totalDebitos = totalDebitos.add(new BigDecimal(dato[2].equals("-") ? "0" : dato[2].toString()));
                totalCreditos = totalCreditos.add(new BigDecimal(dato[3].equals("-") ? "0" : dato[3].toString()));
                // Accumulate the balance unless the list comes from the ctacte form
                if (origen == null || origen.equals("ctacte") == false) {
                    // The balance total adds the sign-reversed row balances; for example, rows
                    // with balances 100 and -30 give -70.
                    totalSaldo = totalSaldo.add(new BigDecimal(dato[4].toString()).multiply(new BigDecimal(-1)));
                }
                movimientos.add(map);
            }
        }

        // Show totals
        creditosTotal.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(totalCreditos.toString())));
        // German grouping and decimal marks are used, so 1234.5 prints as 1.234,50.
        debitosTotal.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(totalDebitos.toString())));
        // When the origin is ctacte the balance label is left with its layout text.
        if (origen == null || origen.equals("ctacte") == false) {
            saldoTotal.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(totalSaldo.toString())));
        }
        // Set up list adapter
        AccountStatementAdapter adapter = new AccountStatementAdapter(getActivity(), movimientos);
        listView.setAdapter(adapter);

        // Save index of open option to handle configuration change
        authEditPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = authEditPrefs.edit();
        // Each screen records its own index here: 5 for the query-type menu, 7 for the pending
        // form, 6 for this list.
        editor.putInt("CnfCh_IndexSelectedCon", 6);
        editor.commit();

        return rootView;
    }

}
