/*
 * Creates a commercial account in the background from the values in an AccountFormFragment form,
 * then reports the outcome on the UI thread. doInBackground reads the stored credentials and ids
 * from the AUTHENTICATION_FILE_NAME preferences and passes them, with the form values, to
 * WebServiceClient.altaCuentaComercial. It keeps the reply in fragment.result, and onPostExecute
 * reads that field instead of its own argument. The fragment's progressDialog must be assigned
 * before execute is called, because onPostExecute dismisses it unconditionally.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

final class AltaCuentaTask extends AsyncTask
{
	
	/**
	 * Shared with the UI: the task writes idCliente, idCuenta and result on this fragment and
	 * reads its widgets and code lookups.
	 */
	final AccountFormFragment fragment;
	
	private AltaCuentaTask(AccountFormFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	AltaCuentaTask(AccountFormFragment fragment, byte byte0)
	{
		
		this(fragment);
	}
	
	
	protected final  Object doInBackground(Object ... args)
	{
		
	
		new WebServiceClient();
		// Falls back to fragment.context when the fragment is no longer attached to an activity.
		SharedPreferences preferences =(fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	    // Missing ids read as 0. Both ids are stored on the fragment before the call, which takes
	    // idCuenta before idCliente.
	    fragment.idCliente = preferences.getInt("Auth_Cliente",0);
	    fragment.idCuenta = preferences.getInt("Auth_Cuenta", 0);
				// Spinner labels are turned into codes through priceListCode, provinceCode and
				// currencyCode, while the city is sent as its label. The reply, of whatever type,
				// is kept in fragment.result for onPostExecute.
				fragment.result=  WebServiceClient.altaCuentaComercial(
				preferences.getString("Auth_Usuario", ""),
				preferences.getString("Auth_Clave", ""),
				fragment.idCuenta,
				fragment.idCliente,
				fragment.usuarioField.getText().toString(),
				fragment.descripcionField.getText().toString(),
	            fragment.selectedOption(),
				fragment.priceListCode(fragment.listaPreciosSpinner.getSelectedItem().toString()),
				fragment.provinceCode(fragment.spinnerProvince.getSelectedItem().toString()),
				fragment.currencyCode(fragment.monedaSpinner.getSelectedItem().toString()),
				fragment.editStreet.getText().toString(),
				fragment.editNumber.getText().toString(),
				fragment.editPostalCode.getText().toString(),
				fragment.editPhone.getText().toString(),
				fragment.editEmail.getText().toString(),
				fragment.spinnerCity.getSelectedItem().toString(),
				fragment.editObservations.getText().toString());
				
			// The returned value carries nothing; onPostExecute decides from fragment.result.
			return (1);
    }
	 protected final void onPostExecute(Object result)
	    {
		 fragment.progressDialog.dismiss();
		 // A null reply and a String reply both count as failure and end in the toast below.
		 if(fragment.result!=null&&!(fragment.result instanceof String))
		 {@SuppressWarnings("unchecked")
		Map<String, Object> obj =  (java.util.Map<String, Object>)fragment.result;
		  // An empty map falls through to the generic error dialog.
		  if(obj!=null&&obj.size()>0){
		  
	      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
	      builder.setMessage(obj.get("mensaje").toString()).setTitle("Alta cuenta");
		// codigoRta is compared as text. "0" gives the check icon and AccountCreatedListener, and
		// any other code, such as "3", gives the error icon and ParentDialogListener. The server's
		// mensaje is shown in either case.
		if(obj.get("codigoRta").toString().equals("0"))
	      {builder.setIcon(R.drawable.icono_check_28x28);
	       builder.setNegativeButton(R.string.ok, new AccountCreatedListener(this));
	      }else
	    { builder.setIcon(R.drawable.icono_error_28x28);
	    	builder.setNegativeButton(R.string.volver, new ParentDialogListener());
	      }
	      builder.create().show();
	    	 super.onPostExecute(result);
	     } else
	     {AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
	     builder.setMessage("Se ha producido un error al crear la cuenta.").setTitle("Error");
	     builder.setNegativeButton(R.string.ok, new ParentDialogListener());
	     builder.setIcon(R.drawable.icono_error_28x28);
	     builder.create().show();
	     }
		 }else
		 {Toast.makeText((fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getApplicationContext(), "Se ha producido un error al crear la cuenta. Por favor, intente nuevamente.",
		 		Toast.LENGTH_LONG).show();}
	    }
}
