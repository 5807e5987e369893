/*
 * Builds the filtered account list with per-account and overall balances, and shows the outcome of
 * a balance sale. onCreateView reads the type and description filters and the account string from
 * preferences. It splits that string into records and keeps the matches as maps for
 * AccountListAdapter. Fields such as selectedAccount, amountDialog, amountInput, progressDialog
 * and result are written and read by the item click listener, the dialog listeners and
 * AccountsLoadTask.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class AccountListFragment extends Fragment{
	
	View rootView;
	// The constructor runs before the fragment is attached, so this starts null. onCreateView and
	// onConfigurationChanged set it, so the fallbacks below still work once the list is replaced.
	Context context;
	ListView listView;
	AccountListAdapter accountAdapter;
	SharedPreferences prefs;
	SharedPreferences settings;
	TextView totalLabel, amountInput;
	View headerView, footerView;
	Button backButton;
	/**
	 * Holds one HashMap per kept account, with the keys Numero, Nombre, Tipo Cuenta and Saldo.
	 */
	private ArrayList accounts;
	String typeFilter,descriptionFilter;
	/**
	 * AccountsLoadTask sets this on its background thread and reads it in its onPostExecute.
	 */
	Object result;
	RadioGroup typeGroup;
	ProgressDialog progressDialog;
	Dialog amountDialog;
	String selectedAccount;
	

	
	public AccountListFragment(){
		context = this.getActivity();
	}
	
	// Looks up the stored account whose description matches the selected account and returns its number
	Integer getSelectedAccountNumber(){
		// Records are separated by ';;' and their fields by '¡', with name first and number
		// second, as AccountsLoadTask writes them. With no match the method returns 0, and a
		// number that is not an integer throws NumberFormatException.
		String[] accountArray = prefs.getString("Cuentas_Usuario_Sin_Plat_Full","").split(";;");
		for(int i = 0; i<accountArray.length;i++){
			String[] accountData = accountArray[i].split("¡");
			if(accountData[0].equals(this.selectedAccount)){
				return Integer.valueOf(accountData[1]);
			}
		}
		return 0;
	}
	
	void showSaleResult(Map saleResult){
		// Does nothing when the map or its codigoRta entry is missing.
		if(saleResult != null && saleResult.get("codigoRta") != null){
			AlertDialog.Builder dialogBuilder;
			// When detached, this falls back to context, which onCreateView and
			// onConfigurationChanged set.
			if(this.getActivity() != null){
				dialogBuilder = new AlertDialog.Builder(this.getActivity());
			}else{
				dialogBuilder = new AlertDialog.Builder(this.context);
			}
			dialogBuilder.setMessage(saleResult.get("mensaje").toString()).setTitle("Venta de saldo");
			dialogBuilder.setNegativeButton(R.string.ok, new EmptyDialogListener(this));
			// Shows the check icon only when codigoRta is exactly "0"; any other code, including
			// ERROR, gets the warning icon.
			if(!saleResult.get("codigoRta").toString().equals("ERROR") && saleResult.get("codigoRta").toString().equals("0")){
				dialogBuilder.setIcon(R.drawable.icono_check_28x28);
			}else{
				dialogBuilder.setIcon(R.drawable.icono_warning_28x28);
			}
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
			if(!saleResult.get("codigoRta").toString().equals("0")){
				this.amountDialog.dismiss();
			}
			this.amountDialog.dismiss();
			// AccountsLoadTask then refreshes the stored accounts and replaces this fragment with
			// a new list.
			new AccountsLoadTask(this).execute("");
		}
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
	       super.onConfigurationChanged(newConfig);
	       
	       context = this.getActivity();
	       
	       
	       
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	        final Bundle savedInstanceState) {
			
		
		
		this.rootView = inflater.inflate(R.layout.consulta_cuenta_lista_fragment, container, false);
		this.context = this.getActivity();
		
		this.prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		
		
		
		this.typeFilter = prefs.getString("Tipo_Cuenta_Filtro","");
		this.descriptionFilter = prefs.getString("Descripcion_Cuenta_Filtro","");			

        this.listView = (ListView)this.rootView.findViewById(R.id.listview);
        
        this.headerView = (ViewGroup)inflater.inflate(R.layout.header_cuenta, this.listView, false);
        this.footerView = (ViewGroup)inflater.inflate(R.layout.footer_cuenta, this.listView, false);

        // Passing false for isSelectable makes the header and footer non-selectable rows.
        this.listView.addHeaderView(this.headerView, null, false);
        
        this.listView.addFooterView(this.footerView, null, false);
        
        this.totalLabel = (TextView)this.footerView.findViewById(R.id.lblMontoTotal);
        this.backButton = (Button)this.footerView.findViewById(R.id.btnVolver);
        
        this.backButton.setOnClickListener(new BackToFilterListener(this));
        
        
        this.prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        
    	// Fields are name, number, type and, for some records, saldoVirtual, saldoSube and
    	// saldoCobro. An empty stored string splits into one empty record with a single field,
    	// which the length check below drops.
    	String accountList = prefs.getString("Cuentas_Usuario_Sin_Plat_Full","");
    	String[] accountArray = accountList.split(";;");
    	
    	  
    	this.accounts = new ArrayList<HashMap<String,String>>();
    		
        
        BigDecimal sum = new BigDecimal(0);
        Boolean countSum = false;
    	for(int i = 0; i<accountArray.length;i++){
    		
    		String[] accountData = accountArray[i].split("¡");
    		
			Boolean typeFilterCheck = false;
			
			// A record passes only if its third field equals the stored code exactly. For example,
			// filter PV keeps 'Shop¡12¡PV' but not a record with two fields.
			if(this.typeFilter != null && !this.typeFilter.equals("")){
				if(accountData.length > 2 && this.typeFilter.equals(accountData[2])){
					typeFilterCheck = true;
				}
			}else{
				typeFilterCheck = true;
			}
			
			Boolean descriptionFilterCheck = false;
			if(typeFilterCheck){
				
				if(this.descriptionFilter != null && !this.descriptionFilter.equals("")){
					// Quoting makes the typed text match literally, so '1.5' is not a regex. The
					// test is a case-sensitive substring search over the name or the number.
					String quotedFilter = Pattern.quote(this.descriptionFilter);
					if(accountData[0].matches(".*"+quotedFilter+".*") || (accountData.length > 1 && accountData[1].matches(".*"+quotedFilter+".*"))){
						descriptionFilterCheck = true;
					}
				}else{
					descriptionFilterCheck = true;

				}
				
			}
    			
    		
    		// Records need at least a name and a number, so a one-field record is dropped even
    		// when both filters pass.
    		if(accountData.length > 1 && typeFilterCheck && descriptionFilterCheck){
	    		HashMap accountMap = new HashMap<String,String>();
	    		accountMap.put("Numero",accountData[1]);
	    		accountMap.put("Nombre", accountData[0]);
	    		// Any type other than PV, ignoring case, is labelled Distribuidor.
	    		accountMap.put("Tipo Cuenta", accountData[2].toUpperCase().equals("PV")?"Punto de venta":"Distribuidor");

	    		String saldoVirtual = "0";
	    		String saldoSube = "0";
    			String saldoCobro = "0";
    			BigDecimal decimalSaldoVirtual = null;
    			BigDecimal decimalSaldoSube = null;
    			BigDecimal decimalSaldoCobro = null;
	    		
	    		
	    	String saldoTotal = "0";
	    	  
	    		if(accountData.length > 3){
	    			saldoVirtual = accountData[3];
			    	saldoSube = accountData[4];
	    			saldoCobro = accountData[5];
	    			// Dividing by 100 always terminates, so the unrounded divide cannot throw. For
	    			// example, 12345, 500 and 0 become 123.45, 5 and 0, which sum to 128.45.
	    			decimalSaldoVirtual = (new BigDecimal(saldoVirtual)).divide(new BigDecimal(100));
			    	decimalSaldoSube = (new BigDecimal(saldoSube)).divide(new BigDecimal(100));
	    			decimalSaldoCobro = (new BigDecimal(saldoCobro)).divide(new BigDecimal(100));
	    			if(saldoVirtual == null) decimalSaldoVirtual = new BigDecimal(0);
	    			if(saldoSube == null) decimalSaldoSube = new BigDecimal(0);
	    			if(saldoCobro == null) decimalSaldoCobro = new BigDecimal(0);
	    			
	    			BigDecimal saldoTotal2 = decimalSaldoVirtual.add(decimalSaldoSube);
	    			saldoTotal2 = saldoTotal2.add(decimalSaldoCobro);
	    			// Locale.GERMAN uses '.' for thousands and ',' for decimals, so 1234.5 prints
	    			// as 1.234,50.
	    			saldoTotal = String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(String.valueOf(saldoTotal2)));
	    			
	    			
	    		}
	    		
	    		accountMap.put("Saldo",saldoTotal);
	    	
	    		saldoVirtual = "0";
	    		saldoSube = "0";
    			saldoCobro = "0";
	    		// Recomputes the same three balances to add this account to the footer sum.
	    		if(accountData.length > 3){
	    			saldoVirtual = accountData[3];
	    			saldoSube = accountData[4];
	    			saldoCobro = accountData[5];
		    		decimalSaldoVirtual = (new BigDecimal(saldoVirtual)).divide(new BigDecimal(100));
		    		decimalSaldoSube = (new BigDecimal(saldoSube)).divide(new BigDecimal(100));
	    			decimalSaldoCobro = (new BigDecimal(saldoCobro)).divide(new BigDecimal(100));
	    			if(saldoVirtual == null) decimalSaldoVirtual = new BigDecimal(0);
	    			if(saldoSube == null) decimalSaldoSube = new BigDecimal(0);
	    			if(saldoCobro == null) decimalSaldoCobro = new BigDecimal(0);
	    			String saldoTotal2 = String.valueOf(decimalSaldoVirtual.add(decimalSaldoSube).add(decimalSaldoCobro));
	    			sum = sum.add(new BigDecimal(saldoTotal2));
		    	}
	    		
	    		
	    		this.accounts.add(accountMap);
    		
    		}
	    	
	    	
	    }	
    	
    	 // The footer total covers the kept accounts only and is formatted like each row.
    	 this.totalLabel.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(sum.toString())));
    	 this.accountAdapter = new AccountListAdapter(this.getActivity(), this.accounts);
    	 
    	
     	this.listView.setOnItemClickListener(new AccountItemClickListener(this));   	 
    	
    	this.listView.setAdapter(accountAdapter);
    	
    	this.settings = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = this.settings.edit();
		editor.putInt("CnfCh_IndexSelectedSis", 10);
		editor.commit();
        
        
        return this.rootView;
		}
}
