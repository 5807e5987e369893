/*
 * Shows three balances (virtual, Sube, cobro) read from the shared "AUTHENTICATION_FILE_NAME"
 * preferences and formatted as money. consultarSaldos opens a blocking progress dialog and starts
 * SaldosTask. showSaldos takes a list of result maps, writes each balance to preferences and then
 * refreshes the three texts from those same keys. onCreateView first shows whatever balances were
 * stored earlier and records index 4, so ConsultaFragment can recreate this screen after a
 * configuration change.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ConsultaSaldosFragment extends Fragment
{
    SharedPreferences preferences;
    TextView saldoVirtualText;
    TextView saldoCobroText;
    TextView saldoSubeText;
    ProgressDialog progressDialog;
    SharedPreferences editPreferences;
    Object pendingResult;

    // Stores the balances returned by the query (amounts come in cents) and refreshes the texts
    static void showSaldos(ConsultaSaldosFragment fragment, ArrayList list)
    {
        // A null list changes nothing: no keys are written and the texts keep their values.
        if (list != null)
        {
            Iterator iterator = list.iterator();
            SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();

            while (iterator.hasNext())
            {
                Map map = (Map) iterator.next();

                // A map carrying codigoRta is treated as a status entry, not a balance, and is
                // skipped. Any code other than "0" shows an error dialog, one for each such entry.
                if (map.get("codigoRta") != null)
                {
                    if (!map.get("codigoRta").toString().equals("0"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
                        builder.setNegativeButton(R.string.ok, new SaldosDialogListener(fragment));
                        builder.create().show();
                    }
                    continue;
                }

                // Every other map must hold saldo and producto, or toString on null throws. For
                // example, saldo "12345" becomes 123.45 and is stored as "123.45".
                Double saldo = Double.valueOf(map.get("saldo").toString()) / 100.0;

                // "413" goes to Saldo_Virtual and "3297" to Saldo_Sube, while any other product
                // goes to Saldo_Cobro. When several maps hit one key, the last one written wins.
                if (map.get("producto").toString().equals("413"))
                {
                    editor.putString("Saldo_Virtual", saldo.toString());
                    continue;
                }

                if (map.get("producto").toString().equals("3297"))
                {
                    editor.putString("Saldo_Sube", saldo.toString());
                    continue;
                }

                editor.putString("Saldo_Cobro", saldo.toString());
            }

            // Committed before reading back through fragment.preferences, which opens the same
            // file, so the reads below see the new values. Keys absent from the list keep their
            // old values.
            editor.commit();

            String virtualStr = fragment.preferences.getString("Saldo_Virtual", null);
            String subeStr = fragment.preferences.getString("Saldo_Sube", null);
            String cobroStr = fragment.preferences.getString("Saldo_Cobro", null);

            if (virtualStr != null)
            {
                // The German locale uses "." for grouping and "," for decimals, so 1234.5 is shown
                // as "$ 1.234,50".
                fragment.saldoVirtualText.setText("$ ".concat(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(virtualStr))));
            }
            else
            {
                // "-" means no balance of this kind has ever been stored.
                fragment.saldoVirtualText.setText("-");
            }

            if (cobroStr != null)
            {
                fragment.saldoCobroText.setText("$ ".concat(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(cobroStr))));
            }
            else
            {
                fragment.saldoCobroText.setText("-");
            }

            if (subeStr != null)
            {
                fragment.saldoSubeText.setText("$ ".concat(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(subeStr))));
            }
            else
            {
                fragment.saldoSubeText.setText("-");
            }
        }
    }

    /**
     * Shows an indeterminate progress dialog that the user cannot cancel, keeps it in
     * progressDialog, then starts SaldosTask with a single empty-string argument.
     */
    static void consultarSaldos(ConsultaSaldosFragment fragment)
    {
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "", true, false);
        new SaldosTask(fragment, (byte) 0).execute(new String[] { "" });
    }

    /**
     * Only delegates to the superclass; the views are not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Builds the balances view from stored values only; no query is started here.
        View view = inflater.inflate(R.layout.consulta_saldos_fragment, container, false);

        saldoVirtualText = (TextView) view.findViewById(R.id.txtSaldoVirtual);
        saldoSubeText = (TextView) view.findViewById(R.id.txtSaldoSube);
        saldoCobroText = (TextView) view.findViewById(R.id.txtSaldoCobro);

        preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

        // Before any query these hold the last saved balances, or null if none has ever been
        // stored.
        String virtualStr = preferences.getString("Saldo_Virtual", null);
        String subeStr = preferences.getString("Saldo_Sube", null);
        String cobroStr = preferences.getString("Saldo_Cobro", null);

        Button btnAceptar = (Button) view.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new SaldosClickListener(this));

        if (virtualStr != null)
        {
            saldoVirtualText.setText("$ ".concat(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(virtualStr))));
        }
        else
        {
            saldoVirtualText.setText("-");
        }

        if (cobroStr != null)
        {
            saldoCobroText.setText("$ ".concat(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(cobroStr))));
        }
        else
        {
            saldoCobroText.setText("-");
        }

        if (subeStr != null)
        {
            saldoSubeText.setText("$ ".concat(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(subeStr))));
        }
        else
        {
            saldoSubeText.setText("-");
        }

        editPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);

        SharedPreferences.Editor editor = editPreferences.edit();
        // Index 4 is the value ConsultaFragment.onConfigurationChanged maps back to this fragment.
        editor.putInt("CnfCh_IndexSelectedCon", 4);
        editor.commit();

        return view;
    }
}
