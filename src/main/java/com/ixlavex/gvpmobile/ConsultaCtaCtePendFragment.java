package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Form for the pending-movements query. It collects a date and, for the DIST role only, a
 * counterparty account. It keeps its choices in the "AUTHENTICATION_FILE_NAME" preferences so they
 * survive an orientation change.
 */
public final class ConsultaCtaCtePendFragment extends Fragment {
    String[] monthNames = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago",
            "Sep", "Oct", "Nov", "Dic"};
    Button acceptButton;
    // The progress dialog is displayed during the requests
    ProgressDialog progressDialog;

    // Selection spinner form elements
    Spinner productoSpinner;

    // Button form elements
    Button cancelButton;

    // Clear conditions form button
    Button clearButton;

    // The custom date picker
    DatePicker datePicker;

    // The selection panel
    LinearLayout panel;

    // Auxiliary control for activity restart
    SharedPreferences authPrefs;
    SharedPreferences authEditPrefs;
    View rootView;
    // Form elements for layout with multiple accounts
    TableRow cuentaRow;
    Spinner cuentaSpinner;
    Object queryResult;
    // Product selection row, hidden in this form
    TableRow productoRow;
    /**
     * Returns the spinner position of the account whose text before the first "-" equals
     * contraparte. Accounts in "Cuentas_Usuario" are ";;"-separated and position 0 is "Todas", so
     * array index i maps to i+1. For example, "12-A;;34-B" with "34" gives 2. No match, including
     * "0", gives 0 (Todas).
     */
    private int findAccountIndex(String contraparte) {
        int cuentaIndex = 0;

        String[] cuentas = authPrefs.getString("Cuentas_Usuario", "").split(";;");
        String[] splitData;

        for (int i=0; i < cuentas.length; i++) {
            splitData = cuentas[i].split("-");
            if (splitData[0].toString().equals(contraparte)) {
                cuentaIndex = i+1;
                break;
            }
        }

        return cuentaIndex;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        String selectedCuentaItem;
        super.onConfigurationChanged(newConfig);
        // Save selected configuration before activity restart due to orientation change
        authEditPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor editor = authEditPrefs.edit();
        Integer cuentaCpte = 0;

        // Store Contraparte. The spinners are released at the end, so a second change while the
        // fragment is still added (left through the menu) saves 0.
        if (authPrefs.getString("Auth_Rol", "") != null && authPrefs.getString("Auth_Rol",
                "").equals("DIST") && cuentaSpinner != null) {
            // The text before the first "-" is the numeric account code, and "Todas" maps to 0. A
            // non-numeric prefix throws NumberFormatException.
            selectedCuentaItem = (cuentaSpinner.getSelectedItem().toString());
            String [] splitData = selectedCuentaItem.split("-");
            if (splitData[0] == null || splitData[0].equals("Todas")) {
                cuentaCpte = 0;
            } else {
                cuentaCpte = Integer.valueOf(splitData[0]);
            }
        }

        // Date handling
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // A date with an empty field is saved as today's. Otherwise all three fields must hold
        // integer text, or NumberFormatException is thrown. The month text is 1-based and Calendar
        // months are 0-based, hence the -1.
        if (datePicker.yearDisplay.getText().length() > 0 && datePicker.monthDisplay.getText().length() > 0
                && datePicker.dayDisplay.getText().length() > 0) {
            int year = Integer.valueOf(datePicker.yearDisplay.getText().toString());
            int month = Integer.valueOf(padTwoDigits(datePicker.monthDisplay.getText().toString()))-1;
            int day = Integer.valueOf(datePicker.dayDisplay.getText().toString());
            // Calendar is lenient, so an out-of-range day rolls over: year 2024, month 3 (April), day
            // 31 becomes 2024-05-01.
            myCalendar.set(year, month, day);
        }

        // Save in context
        editor.putString("CnfCh_ConsCtaCtePend_Fecha", sdf.format(myCalendar.getTime()));
        // "0" stands for all accounts.
        editor.putString("CnfCh_ConsCtaCtePend_Contraparte", cuentaCpte.toString());

        // commit writes synchronously, so the values are stored before the activity is recreated.
        editor.commit();

        // Release spinner references
        productoSpinner = null;
        cuentaSpinner = null;
    }

    /**
     * Prefixes "0" to values below 10: "3" becomes "03" and "12" is unchanged. Empty or
     * non-numeric input throws NumberFormatException.
     */
    static String padTwoDigits(String value) {
        if (Integer.valueOf(value) < 10) {
            return ("0"+value);
        } else {
            return value;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstance) {
        String[] prArray;
        // Inflate the query form
        rootView = inflater.inflate(R.layout.consulta_ctacte_fragment, container, false);

        // Basic instrumentation (setup reference to relevant UI elements)
        productoSpinner = (Spinner) rootView.findViewById(R.id.cmbProducto);
        acceptButton = (Button) rootView.findViewById(R.id.btnAceptar);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancelar);
        clearButton = (Button) rootView.findViewById(R.id.btnLimpiar);
        datePicker = (DatePicker) rootView.findViewById(R.id.datePicker1);
        // Form elements for layout with multiple accounts
        cuentaRow = (TableRow)rootView.findViewById(R.id.troCuenta);
        cuentaSpinner = (Spinner) rootView.findViewById(R.id.cmbCuenta);
        productoRow = (TableRow)rootView.findViewById(R.id.rowProducto);

        panel = (LinearLayout)rootView.findViewById(R.id.panConsult);

        // Auxiliary control for activity restart
        authPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_PRIVATE);

        // Product list Spinner instrumentation
        prArray = "Pesos;;Virtual;;SUBE;;Cobro Facturas".split(";;");
        ArrayList<String> productos = new ArrayList<String>(Arrays.asList(prArray));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, productos);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        productoSpinner.setAdapter(dataAdapter);
        // No product is chosen in this form; the query task always sends productoId 0.
        productoSpinner.setVisibility(View.GONE);
        productoRow.setVisibility(View.GONE);

        // Setup account list Spinner for DISTRIBUIDOR Role
        if (authPrefs.getString("Auth_Rol", "") != null && authPrefs.getString("Auth_Rol",
                "").equals("DIST")) {
            // Position 0 is "Todas" and the rest follow the "Cuentas_Usuario" order, which is what
            // findAccountIndex assumes.
            cuentaRow.setVisibility(View.VISIBLE);
            prArray = ("Todas;;" + authPrefs.getString("Cuentas_Usuario", "")).split(";;");
            productos = new ArrayList<String>(Arrays.asList(prArray));
            dataAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, productos);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            cuentaSpinner.setAdapter(dataAdapter);
            // The last submitted query's account is applied first; a value saved by a
            // configuration change overrides it below.
            if (authPrefs.getString("Consulta_CtaCtePend_Contraparte", "") != null &&
                    (authPrefs.getString("Consulta_CtaCtePend_Contraparte", "")).equals("") == false) {
                // The drop menu option 0 is named "Todas", so we must point one key up
                cuentaSpinner.setSelection(findAccountIndex(authPrefs.getString("Consulta_CtaCtePend_Contraparte", "")));
            }

            if (authPrefs.getString("CnfCh_ConsCtaCtePend_Contraparte", "") != null
                    && !(authPrefs.getString("CnfCh_ConsCtaCtePend_Contraparte", "")).equals("")) {
                // The drop menu option 0 is named "Todas", so we must point one key up
                cuentaSpinner.setSelection(findAccountIndex(authPrefs.getString("CnfCh_ConsCtaCtePend_Contraparte", "")));
            }
        }

        // Display last query parameters if available (format is YYYY-MM-DD)
        if (authPrefs.getString("Consulta_CtaCtePend_Fecha", "") != null &&
                (authPrefs.getString("Consulta_CtaCtePend_Fecha", "")).equals("") == false) {
            // Expects "yyyy-MM-dd"; fewer than three parts throws ArrayIndexOutOfBoundsException.
            // The month is restored zero-padded, e.g. "04".
            String date[] = authPrefs.getString("Consulta_CtaCtePend_Fecha", "").split("-");

            // Set year, month and day
            datePicker.yearDisplay.setText(date[0]);
            datePicker.monthDisplay.setText(date[1]);
            datePicker.dayDisplay.setText(date[2]);
        }

        // Display query parameters from a previous Configuration Change if available
        // (format is YYYY-MM-DD)
        if (authPrefs.getString("CnfCh_ConsCtaCtePend_Fecha", "") != null &&
                (authPrefs.getString("CnfCh_ConsCtaCtePend_Fecha", "")).equals("") == false) {
            // Runs after the last-query date, so a date saved on configuration change takes
            // precedence.
            String date[] = authPrefs.getString("CnfCh_ConsCtaCtePend_Fecha", "").split("-");

            // Set year, month and day
            datePicker.yearDisplay.setText(date[0]);
            datePicker.monthDisplay.setText(date[1]);
            datePicker.dayDisplay.setText((date[2]));
        }

        // Button listeners
        acceptButton.setOnClickListener(new ValidateAndQueryListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        clearButton.setOnClickListener(new ClearFormClickListener(this));

        // Save index of open option to handle configuration change
        authEditPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = authEditPrefs.edit();
        // Records 7 under CnfCh_IndexSelectedCon. The type menu writes 5 and the result list
        // writes 6 to the same key.
        editor.putInt("CnfCh_IndexSelectedCon", 7);
        editor.commit();
        return rootView;
    }

}
