/*
 * Runs one purchase action on the worker thread: credentials come from the authentication
 * preferences, fragment.transactionId and fragment.actionCode name the action, and the reply is
 * stored in fragment.result. On the UI thread it closes the progress dialog and reads the reply as
 * a Map with codigoRta and mensaje. Code "0" gives a success alert, any other code gives an error
 * alert showing mensaje, and a null reply gives a fixed communication-error message.
 * fragment.context replaces the activity whenever the fragment is detached.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Map;

/**
 * Sends the chosen action for fragment.transactionId to the service and reports the outcome in an
 * alert.
 */
final class PurchaseActionTask extends AsyncTask {
    final PurchaseQueryFragment fragment;

    /**
     * Private; callers pass an extra byte that is ignored.
     */
    private PurchaseActionTask(PurchaseQueryFragment fragment) {
        this.fragment = fragment;
    }

    PurchaseActionTask(PurchaseQueryFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        SharedPreferences prefs;
        new WebServiceClient();
        // Falls back to fragment.context when the fragment has no activity, so the preferences can
        // still be read.
        if (fragment.getActivity() != null) {
            prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        } else {
            prefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        }
        String user = prefs.getString("Auth_Usuario", "");
        Integer account = Integer.valueOf(prefs.getInt("Auth_Cuenta", 0));
        Integer client = Integer.valueOf(prefs.getInt("Auth_Cliente", 0));
        String password = prefs.getString("Auth_Clave", "");
        // Missing credentials fall back to "" and 0 and are sent as read.
        fragment.result = WebServiceClient.accionTransaccion(user, password, account, client, fragment.transactionId, fragment.actionCode);
        return Integer.valueOf(1);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // ActionConfirmDialogListener sets progressDialog before execute. The spinner closes
        // before any alert opens.
        fragment.progressDialog.dismiss();
        if (fragment.result != null) {
            // The cast requires the service to return a Map whenever the reply is non-null.
            Map response = (Map) fragment.result;

            if (fragment.result != null) {
                AlertDialog.Builder alertBuilder;
                // Activity first, fragment.context otherwise, so the alert can still be built
                // after the fragment detaches.
                if (fragment.getActivity() != null) {
                    alertBuilder = new AlertDialog.Builder(fragment.getActivity());
                } else {
                    alertBuilder = new AlertDialog.Builder(fragment.context);
                }

                // Only codigoRta "0" counts as success, and its close button starts a LoadPurchasesTask.
                // Any other code, or none, shows mensaje as an error, so mensaje must be present
                // in both cases.
                if (response.get("codigoRta") != null && response.get("codigoRta").toString().equals("0")) {
                    // Reached when the text of codigoRta is "0": an Integer 0 also matches because
                    // toString() gives "0", while " 0" or "00" go to the error branch.
                    alertBuilder.setMessage(response.get("mensaje").toString()).setTitle("Compra");
                    alertBuilder.setPositiveButton(R.string.cerrar, new ExecuteRequestDialogListener(fragment));
                    alertBuilder.setIcon(R.drawable.icono_check_28x28);
                    alertBuilder.create().show();
                } else {
                    // The empty title is replaced by "Error" at once; this alert has no buttons,
                    // so it closes only by being cancelled, which AlertDialog.Builder allows by
                    // default.
                    alertBuilder.setMessage(response.get("mensaje").toString()).setTitle("").setTitle("Error");
                    alertBuilder.create().show();
                }
            } else {
                AlertDialog.Builder alertBuilder2;
                if (fragment.getActivity() != null) {
                    alertBuilder2 = new AlertDialog.Builder(fragment.getActivity());
                } else {
                    alertBuilder2 = new AlertDialog.Builder(fragment.context);
                }
                alertBuilder2.setMessage("Se ha producido un error de comunicación. Consulte el estado de la venta.").setTitle("Error");
                alertBuilder2.create().show();
            }
        } else {
            // A null response gets a fixed communication-error message instead of a service
            // message.
            AlertDialog.Builder alertBuilder3;
            if (fragment.getActivity() != null) {
                alertBuilder3 = new AlertDialog.Builder(fragment.getActivity());
            } else {
                alertBuilder3 = new AlertDialog.Builder(fragment.context);
            }
            alertBuilder3.setMessage("Se ha producido un error de comunicación.").setTitle("Error");
            // Unlike the service-error alert above, this alert has an OK button, whose listener
            // receives this task.
            alertBuilder3.setNegativeButton(R.string.ok, new ErrorDialogClickListener(this));
            alertBuilder3.create().show();
        }
        super.onPostExecute(result);
    }
}
