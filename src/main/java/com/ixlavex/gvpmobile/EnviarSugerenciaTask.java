/*
 * Sends the suggestion text, given as the first execute argument, to WebServiceClient.altaReclamo
 * along with the stored credentials, ids, today's date and the type "S". The reply is left in
 * fragment.result. onPostExecute then either hands off to SugerenciaFragment.onSugerenciaSent or
 * shows a communication-error dialog. SugerenciaFragment.sendSugerencia starts the task and shows
 * the progressDialog that onPostExecute dismisses.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class EnviarSugerenciaTask extends AsyncTask
{
	final SugerenciaFragment fragment;
	
	private EnviarSugerenciaTask(SugerenciaFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	EnviarSugerenciaTask(SugerenciaFragment fragment, byte byte0)
	{
		
		this(fragment);
	}
	
	
	protected final  Object doInBackground(Object ... args)
	{
		
	
		new WebServiceClient();
		// Uses the saved context when a rotation has detached the fragment from its activity.
		SharedPreferences preferences =(fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		String user = preferences.getString("Auth_Usuario", "");
		Integer idCuenta = preferences.getInt("Auth_Cuenta", 0);
	    Integer idCliente = preferences.getInt("Auth_Cliente",0);
	    String clave = preferences.getString("Auth_Clave", "");
	    Calendar c = Calendar.getInstance();
	    // The date is sent as year-month-day with zero-padded month and day, in the device's
	    // default time zone.
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    String formattedDate = df.format(c.getTime());
		fragment.result = WebServiceClient.altaReclamo(user,clave, idCuenta,idCliente,formattedDate,"S",
					args[0].toString());
				
		return (1);
    }
	
	protected final void onPostExecute(Object obj)
	    {
		fragment.progressDialog.dismiss();
		 // Any non-null reply counts as success; its content is not inspected.
		 if(fragment.result!=null)
	     {SugerenciaFragment.onSugerenciaSent(fragment);
	     }
	     else
	     {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
	    	builder.setMessage("Se ha producido un error de comunicación.").setTitle("Error");
	    	builder.setNegativeButton(R.string.ok, new CommErrorListener(this));
	    	builder.create().show();
	     } 
		super.onPostExecute(obj);
	    }
}
