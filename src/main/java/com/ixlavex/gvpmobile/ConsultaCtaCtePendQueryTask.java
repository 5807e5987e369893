/*
 * Runs the pending-items query for ConsultaCtaCtePendFragment. The background step reads the
 * credentials, selected account and date, saves them as the last query and calls WebServiceClient.
 * The UI step turns the result into the delimited string that ConsultaCtaCteListFragment parses,
 * then opens that list. The fragment carries the shared state: its spinner and date fields feed
 * the query, and its queryResult passes the answer from doInBackground to onPostExecute. Its
 * progressDialog, opened by ValidateAndQueryListener before execute, is closed here. A null result
 * shows an error dialog instead and leaves the form in place.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

final class ConsultaCtaCtePendQueryTask extends AsyncTask {
    final ConsultaCtaCtePendFragment fragment;

    ConsultaCtaCtePendQueryTask(final ConsultaCtaCtePendFragment consultaCtaCtePendFragment) {
        super();
        fragment = consultaCtaCtePendFragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {


        WebServiceClient wsClient = new WebServiceClient();

        // Credentials come from the same preferences file the other screens use; missing keys give
        // "" or 0.
        SharedPreferences prfs = fragment.getActivity().getSharedPreferences(
                "AUTHENTICATION_FILE_NAME",
                Context.MODE_PRIVATE);
        String strUsr = prfs.getString("Auth_Usuario", "");
        Integer intCuenta = prfs.getInt("Auth_Cuenta", 0);
        Integer intCliente = prfs.getInt("Auth_Cliente", 0);
        String strClave = prfs.getString("Auth_Clave", "");
        // The product is always sent as 0.
        Integer productoId = 0;
        Integer cuentaCpte = 0;

        // Store Contraparte
        if (prfs.getString("Auth_Rol", "") != null && prfs.getString("Auth_Rol", "").equals("DIST")) {
            // Account items have the form "number-rest", so "12-Name" yields 12, while "Todas"
            // maps to 0, as in the form's onConfigurationChanged.
            String selectedCuentaItem = (fragment.cuentaSpinner.getSelectedItem().toString());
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

        int year = Integer.valueOf(fragment.datePicker.yearDisplay.getText().toString());
        // padTwoDigits does not change the parsed value: month text "3" gives 3-1=2, which is
        // March for Calendar. Non-numeric text in any field throws NumberFormatException.
        int month = Integer.valueOf(ConsultaCtaCtePendFragment.padTwoDigits(fragment.datePicker.monthDisplay.getText().toString()))-1;
        int day = Integer.valueOf(fragment.datePicker.dayDisplay.getText().toString());
        myCalendar.set(year, month, day);

        // Save in context
        SharedPreferences editPrfs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = editPrfs.edit();
        // The pending form reads these keys back in its next onCreateView to preselect the account
        // and the date.
        editor.putString("Consulta_CtaCtePend_Contraparte", cuentaCpte.toString());
        editor.putString("Consulta_CtaCtePend_Producto", productoId.toString());
        editor.putString("Consulta_CtaCtePend_Fecha", sdf.format(myCalendar.getTime()));
        editor.commit();

        // Data request
        fragment.queryResult = wsClient.consultaCuentaCorriente(strUsr, strClave, intCuenta, intCliente,
                sdf.format(myCalendar.getTime()), productoId, Boolean.valueOf(true), cuentaCpte);
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object postParameter) {
        // Dismiss progress modal window
        fragment.progressDialog.dismiss();

        if (fragment.queryResult != null) {
            // Store datos in shared preferences to be available for list
            SharedPreferences appPrfs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                    Context.MODE_APPEND);
            SharedPreferences.Editor editor = appPrfs.edit();

            String queryListItem;
            String queryResults = "";
            // This point is reached only for a non-null result, which is cast to a list of maps
            // with one map per movement.
            for (final Map queryItem : (ArrayList<Map>) fragment.queryResult) {
                queryListItem = "";
                // Items that carry a codigoRta are skipped, so a response made only of such items
                // stores an empty string and the list shows no rows.
                if (queryItem.get("codigoRta")==null) {
                    // Fields are joined by "¡" in the fixed order fecha, datos, debitos, creditos,
                    // saldo, observaciones, parte, contraparte, and each record ends with ";;".
                    // The list screen reads the fields by these positions.
                    queryListItem = queryItem.get("fecha").toString()+"¡";
                    if (queryItem.get("datos")!=null) {
                        queryListItem += queryItem.get("datos").toString()+"¡";
                    } else {
                        // "-" marks a missing value; the list screen counts a "-" debit or credit
                        // as 0.
                        queryListItem += "-"+"¡";
                    }

                    if (queryItem.get("debitos")!=null) {
                        queryListItem += queryItem.get("debitos").toString()+"¡";
                    } else {
                        queryListItem += "-"+"¡";
                    }

                    if (queryItem.get("creditos")!=null) {
                        queryListItem += queryItem.get("creditos").toString()+"¡";
                    } else {
                        queryListItem += "-"+"¡";
                    }

                    queryListItem += queryItem.get("saldo").toString()+"¡";

                    if (queryItem.get("observaciones")!=null) {
                        queryListItem += queryItem.get("observaciones").toString()+"¡";
                    } else {
                        queryListItem += "-"+"¡";
                    }

                    if (queryItem.get("parte")!=null) {
                        queryListItem += queryItem.get("parte").toString()+"¡";
                    } else {
                        queryListItem += "-"+"¡";
                    }

                    if (queryItem.get("contraparte")!=null) {
                        queryListItem += queryItem.get("contraparte").toString()+";;";
                    } else {
                        queryListItem += "-"+";;";
                    }

                    queryResults += queryListItem;
                }
            }

            editor.putString("Consulta_Ctacte", queryResults);
            // Writing null removes the key, so the list shows the balance total and its back
            // button returns to the pending form.
            editor.putString("Origen_Consulta_CtaCte", null);
            editor.commit();

            // Change display from 'form' to 'list'
            Fragment myFragment = new ConsultaCtaCteListFragment();
            // The list reads the preferences committed just above when it builds its view, so that
            // commit has to come before this switch.
            fragment.getFragmentManager().beginTransaction().replace(R.id.containerV,
                    myFragment).commit();
        } else {
            // Handle communication error
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage("Se ha producido un error de comunicación.")
                    .setTitle("Error");
            // The OK button only closes the dialog, leaving the form as the user filled it.
            builder.setNegativeButton(R.string.ok, new CommErrorDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        super.onPostExecute(postParameter);
    }

}
