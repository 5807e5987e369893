/*
 * Sends one action on a sale to the web service off the UI thread and then reports the outcome.
 * executeAction sets the fragment's transactionId, actionCode and progressDialog before starting
 * it. doInBackground reads the stored credentials and writes the reply to the shared
 * fragment.response field. onPostExecute runs on the UI thread, closes the progress dialog, and
 * either hands the reply to showActionResult or shows a communication error.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

final class ExecuteActionTask extends AsyncTask {
	final TreasurySalesFragment fragment;

	ExecuteActionTask(TreasurySalesFragment treasurySalesFragment) {
		fragment = treasurySalesFragment;
	}

	protected final Object doInBackground(Object... params) {
		WebServiceClient requestService = new WebServiceClient();
		
		String usuario;
		Integer cuenta;
		Integer cliente;
		String clave;

		SharedPreferences authData;
    	
	   	// Falls back to the saved context once getActivity() returns null, so the task can still
	   	// read preferences after the fragment detaches.
	   	if (fragment.getActivity() != null) {
	   		authData = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	   	} else {
	   		authData = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	   	}			
		
   		usuario = authData.getString("Auth_Usuario","");
   		cuenta = authData.getInt("Auth_Cuenta",0);
   		cliente = authData.getInt("Auth_Cliente",0);
   		clave = authData.getString("Auth_Clave","");
		
		fragment.response = requestService.accionTransaccion(usuario, clave, cuenta, cliente, fragment.transactionId, fragment.actionCode);
	    
	    // The return value is not read; the result travels through fragment.response instead.
	    return 1;
	}	
	
	protected final void onPostExecute(Object respuesta) {
	 
      	fragment.progressDialog.dismiss();
         
      	if (!(fragment.response == null)) {
      		fragment.showActionResult(fragment.response);
      	} else {
      		AlertDialog.Builder builder;
      		
             if (fragment.getActivity() != null) {
            	 builder = new AlertDialog.Builder(fragment.getActivity());
             } else {
            	 builder = new AlertDialog.Builder(fragment.context);
             }

        	 builder.setMessage("Se ha producido un error de comunicaci\u00F3n.").setTitle("Error");
		    	 
        	 builder.setNegativeButton(R.string.ok, new ActionErrorDialogListener(this));
        	 AlertDialog dialog = builder.create();
        	 dialog.show();
         }

      	super.onPostExecute(respuesta);
   }
}
