/*
 * Fetches the account balances in the background and hands them to the sale fragment.
 * doInBackground reads the stored credentials and ids and saves the service result in
 * owner.resultadoSaldo. onPostExecute dismisses the progress dialog, then passes a non-empty list
 * to updateSaldos or shows an error dialog.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

final class VenderCodigoSaldoTask extends AsyncTask {
	final VenderCodigoFragment owner;
	
	private VenderCodigoSaldoTask(VenderCodigoFragment fragment)
	{
		owner = fragment;
	}

	/**
	 * The byte parameter is ignored; this constructor only delegates to the private one.
	 */
	VenderCodigoSaldoTask(VenderCodigoFragment fragment, byte marker)
	{
		this(fragment);
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		SharedPreferences prefs = null;
		// Falls back to the fragment's stored context when it is detached.
		if (owner.getActivity() != null)
			prefs = owner.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		else
			prefs = owner.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		String usuario = prefs.getString("Auth_Usuario", "");
		String clave = prefs.getString("Auth_Clave", "");
		// A missing id defaults to 0 and a missing user or clave to an empty string, and the
		// request is sent anyway.
		Integer clienteId = Integer.valueOf(prefs.getInt("Auth_Cliente", 0));
		Integer cuentaId = Integer.valueOf(prefs.getInt("Auth_Cuenta", 0));
		owner.resultadoSaldo = WebServiceClient.consultaSaldo(usuario, clave, clienteId, cuentaId);
		
		return(Integer.valueOf(1));
	}
	
	@Override
	protected final void onPostExecute(Object obj)
	{
		owner.progressDialog.dismiss();
		
		// A null result and a String result are both treated as errors; any other result is cast
		// to ArrayList.
		if (owner.resultadoSaldo != null && !(owner.resultadoSaldo instanceof String))
		{
			ArrayList saldos = (ArrayList) owner.resultadoSaldo;
			if (saldos != null && saldos.size() > 0)
			{
				VenderCodigoFragment.updateSaldos(owner, saldos);
				// super.onPostExecute runs only on this success path.
				super.onPostExecute(obj);
			} else
			{
				AlertDialog.Builder builder;
				if (owner.getActivity() != null)
				{
					builder = new AlertDialog.Builder(owner.getActivity());
				} else
				{
					builder = new AlertDialog.Builder(owner.context);
				}
				builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
				// An empty list gets the same message as the other error branch, only with a
				// different listener; both just close the dialog.
				builder.setNegativeButton(R.string.ok, new SaldoErrorCloseListener(this));
				builder.create().show();
			}
		} else
		{
			AlertDialog.Builder builder;
			if (owner.getActivity() != null)
			{
				builder = new AlertDialog.Builder(owner.getActivity());
			} else
			{
				builder = new AlertDialog.Builder(owner.context);
			}
			builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
			builder.setNegativeButton(R.string.ok, new SaldoErrorDismissListener(this));
			builder.create().show();
		}
	}
}
