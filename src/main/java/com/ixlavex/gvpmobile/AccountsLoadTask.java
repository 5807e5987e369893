/*
 * Reloads the user's accounts from the web service, rebuilds the stored account strings and then
 * shows a fresh account list. doInBackground reads the login values from preferences and stores
 * the service reply in fragment.result. onPostExecute joins the reply's maps into four
 * ';;'-separated strings, commits them, and replaces the container with a new AccountListFragment
 * that parses them. Each step falls back to fragment.context when the fragment has no activity.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class AccountsLoadTask extends AsyncTask {		    
    
    final AccountListFragment fragment;
    
    AccountsLoadTask(AccountListFragment fragment){
    	this.fragment = fragment;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
    	WebServiceClient webServiceClient = new WebServiceClient();
    	SharedPreferences prefs;
    	if(fragment.getActivity() != null){
    		prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
    	}else{
    		prefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);	    		
    	}
    	
    	String username = prefs.getString("Auth_Usuario","");
    	// Missing ids default to 0 and a missing username or password to an empty string; these
    	// are passed on unchanged.
    	Integer accountId = prefs.getInt("Auth_Cuenta",0);
    	Integer clientId = prefs.getInt("Auth_Cliente",0);
    	String password = prefs.getString("Auth_Clave","");
    	// The reply is handed over through fragment.result; onPostExecute reads that field, not
    	// its own argument.
    	fragment.result = WebServiceClient.consultaCuentas(username,password,clientId,accountId);
        return 1;
    }
    
    
    
    @Override
    protected final void onPostExecute(Object result){
    
    	// A String result is ignored. A null result, a failed call, shows the error dialog below.
    	if(!(fragment.result instanceof String)){
    		// A non-String reply is treated as a list of maps, one per account.
    		ArrayList userAccounts = (ArrayList)fragment.result;
    		
    		if(userAccounts != null){
    			
    			SharedPreferences prefs;
		    	if(fragment.getActivity() != null){
		    		prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		    	}else{
		    		prefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);	    		
		    	}
		    
		    	prefs.getString("Cuentas_Usuario", "");
		    	prefs.getString("Cuentas_Usuario_All", "");	
		    	prefs.getString("Cuentas_Usuario_Sin_Plat", "");
		    	prefs.getString("Cuentas_Usuario_Sin_Plat_Full", "");
		    	String accounts = "";
		    	String accountsAll = "";
		    	String accountsSubeCobro = "";
		    	String accountsSubeCobroFull = "";
		    	Iterator it = userAccounts.iterator();
		    	while(it.hasNext()){
		    	
		    		Map next = (Map)it.next();
		    		
		    		// Maps whose codigoRta is "0" are skipped and add nothing to any string.
		    		if(next.get("codigoRta") != null && next.get("codigoRta").toString().equals("0")){
		    			continue;
		    		}
		    		
		    		// Accounts not of type PLAT or PR go into the Sin_Plat strings as well as the
		    		// general ones. PLAT and PR accounts appear only in the All string and in
		    		// Cuentas_Usuario.
		    		if(!next.get("tipoCuenta").toString().equals("PLAT") && !next.get("tipoCuenta").toString().equals("PR")){
		    			// Short form 'number-description;;', for example '12-Shop;;'.
		    			accountsSubeCobro = accountsSubeCobro.concat(next.get("numeroCuenta").toString()).concat("-").concat(next.get("descripcion").toString()).concat(";;");
		    			// Maps with more than three entries also carry the three balances as the
		    			// fourth to sixth '¡' fields, for example 'Shop¡12¡PV¡12345¡500¡0;;'.
		    			// Smaller maps give only the description, number and type.
		    			if(next.size() > 3){ //Solo SUBE / COBRO
		    				accountsSubeCobroFull = accountsSubeCobroFull.concat(next.get("descripcion").toString()).concat("¡").concat(next.get("numeroCuenta").toString()).concat("¡").concat(next.get("tipoCuenta").toString()).concat("¡").concat(next.get("saldoVirtual").toString()).concat("¡").concat(next.get("saldoSube").toString()).concat("¡").concat(next.get("saldoCobro").toString()).concat(";;");				
		    				accountsAll = accountsAll.concat(next.get("descripcion").toString()).concat("¡").concat(next.get("numeroCuenta").toString()).concat("¡").concat(next.get("tipoCuenta").toString()).concat("¡").concat(next.get("saldoVirtual").toString()).concat("¡").concat(next.get("saldoSube").toString()).concat("¡").concat(next.get("saldoCobro").toString()).concat(";;");				
		    			}else{
		    				accountsAll = accountsAll.concat(next.get("descripcion").toString()).concat("¡").concat(next.get("numeroCuenta").toString()).concat("¡").concat(next.get("tipoCuenta").toString()).concat(";;");				
		    				accountsSubeCobroFull = accountsSubeCobroFull.concat(next.get("descripcion").toString()).concat("¡").concat(next.get("numeroCuenta").toString()).concat("¡").concat(next.get("tipoCuenta").toString()).concat(";;");	
		    			}
		    		}else{
		    			accountsAll = accountsAll.concat(next.get("descripcion").toString()).concat("¡").concat(next.get("numeroCuenta").toString()).concat("¡").concat(next.get("tipoCuenta").toString()).concat(";;");
		    		}
		    		// Every map that is not skipped goes into Cuentas_Usuario, whatever its type.
		    		accounts = accounts.concat(next.get("numeroCuenta").toString()).concat("-").concat(next.get("descripcion").toString()).concat(";;");	
				    
		    		
		    	}
		    	
		    	SharedPreferences settings;
		    	if(fragment.getActivity() != null){
		    		settings = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		    	}else{
		    		settings = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);	    		
		    	}
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("Cuentas_Usuario",accounts);
				editor.putString("Cuentas_Usuario_All",accountsAll);
				editor.putString("Cuentas_Usuario_Sin_Plat",accountsSubeCobro);
				editor.putString("Cuentas_Usuario_Sin_Plat_Full",accountsSubeCobroFull);
				// Committed before the new list fragment is created, because its onCreateView
				// parses Cuentas_Usuario_Sin_Plat_Full.
				editor.commit();
			    
				AccountListFragment accountListFragment = new AccountListFragment();
				FragmentManager fm;
				// When the fragment has no manager, context is cast to Activity to get one; a
				// non-Activity context would throw ClassCastException.
				if(fragment.getFragmentManager() != null) fm = fragment.getFragmentManager();
				else fm = ((Activity)fragment.context).getFragmentManager();
				fm.beginTransaction().replace(R.id.containerV, accountListFragment).commit();	    		
		    
    		}else{

    			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
	            dialogBuilder.setMessage("Se ha producido un error al consultar las cuentas. Por favor, intente nuevamente.").setTitle("Error");
	            dialogBuilder.setNegativeButton(R.string.ok, new AccountsLoadErrorListener(fragment));
	            AlertDialog dialog = dialogBuilder.create();
	            dialog.show();	
    			
    		}

    		super.onPostExecute(result);
    	}
    }
    
}
