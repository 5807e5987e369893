/*
 * Runs one deposit action through the transaction service and hands the reply back to
 * DepositsFragment. Before execute, the fragment's progress dialog must be showing and its action
 * fields must be set. The worker thread reads the credentials and stores the reply, and the UI
 * thread closes the dialog, then either calls showActionResult or shows a communication-error
 * alert. fragment.context is used in place of the activity whenever the fragment is detached.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Calls accionTransaccion off the UI thread using fragment.transactionId and fragment.actionCode,
 * then reports the outcome. The result travels through fragment.actionResult; the task's own return
 * value is always 1.
 */
final class DepositActionTask extends AsyncTask<Object, Object, Object>
{

    final DepositsFragment fragment;

    DepositActionTask(DepositsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // A new client is created on every run, and nothing is kept between actions.
        WebServiceClient	ePago = new WebServiceClient();

        SharedPreferences sharedPreferences;
        // Falls back to fragment.context when the fragment has no activity, so the preferences can
        // still be read after it detaches.
        if (fragment.getActivity() != null) {
            sharedPreferences = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        } else {
            sharedPreferences = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        }

        // Credentials come from the preferences. Missing keys give "" or 0, and they are sent as
        // they are.
        String strUsuario = sharedPreferences.getString("Auth_Usuario", "");
        Integer nroCuenta = sharedPreferences.getInt("Auth_Cuenta", 0);
        Integer nroCliente = sharedPreferences.getInt("Auth_Cliente", 0);
        String clave = sharedPreferences.getString("Auth_Clave", "");

        // Written on the worker thread; AsyncTask runs onPostExecute only after doInBackground
        // returns, so the read there sees this value.
        fragment.actionResult = ePago.accionTransaccion(strUsuario, clave, nroCuenta, nroCliente, fragment.transactionId, fragment.actionCode);

        return 1;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // runDepositAction showed this dialog before execute, so it must be non-null here.
        fragment.progressDialog.dismiss();

        // A null actionResult means no response arrived, so a generic communication error with an OK
        // button is shown.
        if (fragment.actionResult != null)
        {
            fragment.showActionResult(fragment.actionResult);
        } else{
            AlertDialog.Builder errorDialogBuilder;
            // Uses the same activity-or-context choice as above, because the alert can open after
            // the fragment has detached.
            if (fragment.getActivity() != null)
                errorDialogBuilder= new AlertDialog.Builder(fragment.getActivity());
            else
                errorDialogBuilder= new AlertDialog.Builder(fragment.context);
            errorDialogBuilder.setMessage("Se ha producido un error de comunicación.").setTitle("Error");

            errorDialogBuilder.setNegativeButton(R.string.ok, new ErrorDialogListener(this));
            AlertDialog errorDialog = errorDialogBuilder.create();
            errorDialog.show();
        }
        super.onPostExecute(result);
    }
}
