/*
 * Runs a sale status lookup by operation number off the UI thread and hands the reply back to the
 * ConsultaVentasFragment. doInBackground reads the saved login values, saves the three entered
 * fields, calls WebServiceClient.estadoVenta and parks the reply in fragment.pendiente.
 * onPostExecute then closes the fragment's progress dialog, which must already exist, and either
 * passes that reply to procesarResultado or shows an error dialog when it is null. The fragment is
 * the only state shared between the two phases.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

final class OperationNumberQueryTask extends AsyncTask {
	final ConsultaVentasFragment fragment;
	
	private OperationNumberQueryTask(final ConsultaVentasFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	OperationNumberQueryTask(final ConsultaVentasFragment fragment, final byte ignored) {
		this(fragment);
	}
	
	protected final Object doInBackground(final Object[] params) {
	    // Missing keys fall back to an empty string for the text values and 0 for the account and
	    // client numbers.
	    final SharedPreferences prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	    final String Auth_Usuario = prefs.getString("Auth_Usuario", "");
	    final Integer Auth_Cuenta = prefs.getInt("Auth_Cuenta", 0);
	    final Integer Auth_Cliente = prefs.getInt("Auth_Cliente", 0);
	    final String Auth_Clave = prefs.getString("Auth_Clave", "");
	    // The entered values are stored before the call, so they
	    // persist even when the request fails.
	    final SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
	    editor.putString("Consulta_Ventas_CodArea", fragment.codAreaEdit.getText().toString());
	    editor.putString("Consulta_Ventas_NumTel", fragment.numTelefonoEdit.getText().toString());
	    editor.putString("Consulta_Ventas_NumOpe", fragment.nroOperacionEdit.getText().toString());
	    editor.commit();
	    // A null reply is what onPostExecute treats as a communication failure; onPostExecute
	    // ignores its result argument and reads this field instead.
	    fragment.pendiente = WebServiceClient.estadoVenta(Auth_Usuario, Auth_Clave, Auth_Cliente, Auth_Cuenta, "", fragment.codAreaEdit.getText().toString(), fragment.numTelefonoEdit.getText().toString(), fragment.nroOperacionEdit.getText().toString());
	    return 1;
	}
	
	protected final void onPostExecute(final Object result) {
		fragment.progressDialog.dismiss();
		if(fragment.pendiente != null)
			fragment.procesarResultado(fragment.pendiente);
	    else 
	    {
	        AlertDialog.Builder builder = 
	        		new AlertDialog.Builder(fragment.getActivity());
	        builder.setMessage("Se ha producido un error de comunicación.")
	        	.setTitle("Error");
	    	builder.setNegativeButton(R.string.ok, 
	        	new OperationNumberErrorDialogListener(this));
	        AlertDialog dialog = builder.create();
	        dialog.show();
	    }
		
		super.onPostExecute(result);
	}
}
