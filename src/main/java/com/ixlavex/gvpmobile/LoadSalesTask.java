/*
 * Fetches the sale list from the web service off the UI thread and hands it to the fragment.
 * doInBackground reads the credentials and the saved filter (date, state and client account) from
 * the authentication preferences and stores the reply in the shared fragment.response.
 * onPostExecute runs on the UI thread and closes fragment.progressDialog. It then passes a
 * non-null reply to saveSales, which stores and redisplays it, or shows a communication error.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

final class LoadSalesTask extends AsyncTask {
	final TreasurySalesFragment fragment;
	
	LoadSalesTask(TreasurySalesFragment treasurySalesFragment) {
		fragment = treasurySalesFragment;
	}
	
	protected final Object doInBackground(Object... params) {
		WebServiceClient requestService = new WebServiceClient();
		
		SharedPreferences authData;
		String usuario;
		Integer cuenta;
		Integer cliente;
		String clave;
		String estado;
		String cuentaCliente;
		String fecha;
    	
	   	if (fragment.getActivity() != null) {
	   		authData = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	   	} else {
	   		authData = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	   	}		
		
   		usuario = authData.getString("Auth_Usuario","");
   		cuenta = authData.getInt("Auth_Cuenta",0);
   		cliente = authData.getInt("Auth_Cliente",0);
   		clave = authData.getString("Auth_Clave","");
        estado = authData.getString("Consulta_Ventas_Tesoreria_Estado","");
        cuentaCliente = authData.getString("Consulta_Ventas_Tesoreria_Cuenta","");
        fecha = authData.getString("Consulta_Ventas_Tesoreria_Fecha","");

		// The fixed "V" argument goes along with the filter; the date, state and account filters
		// are empty strings when they were never saved.
		fragment.response = requestService.consultaFactura(usuario, clave, cuenta, cliente, fecha, estado, "V", cuentaCliente);
	    
	    return 1;
	}
	
   protected final void onPostExecute(Object result) {
		 
   	// fragment.progressDialog must be non-null here; on the reload path from ReloadSalesListener
   	// it still holds the dialog that executeAction opened.
   	fragment.progressDialog.dismiss();
      
   	if (!(fragment.response == null)) {
   		fragment.saveSales(fragment.response);
   	} else {
   		AlertDialog.Builder builder;
   		
          if (fragment.getActivity() != null) {
         	 builder = new AlertDialog.Builder(fragment.getActivity());
          } else {
         	 builder = new AlertDialog.Builder(fragment.context);
          }

     	 builder.setMessage("Se ha producido un error de comunicaci\u00F3n.").setTitle("Error");
		    	 
     	 builder.setNegativeButton(R.string.ok, new ConfirmDialogListener(this));
     	 AlertDialog dialog = builder.create();
     	 dialog.show();
      }

   	super.onPostExecute(result);
}

}
