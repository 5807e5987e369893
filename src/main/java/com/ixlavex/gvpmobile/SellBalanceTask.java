/*
 * Sells balance in the background for AccountListFragment. doInBackground reads the stored
 * credentials, picks a balance type code from the checked radio button and calls ventaProducto
 * with the entered amount and the selected account. onPostExecute dismisses the fragment's
 * progress dialog. It then passes a non-null reply to showSaleResult, or shows an error toast.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

final class SellBalanceTask extends AsyncTask<Object, Void, Object> {

	SellBalanceTask(AccountListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    protected Object doInBackground(Object... params) {
		
		WebServiceClient cliente = new WebServiceClient();
		
		// getActivity() returns null once the fragment is detached, so the fragment's own context
		// is used to open the same preferences file.
		if(fragment.getActivity() == null)
			fragment.prefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		else
			fragment.prefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		
		String usuario = fragment.prefs.getString("Auth_Usuario", "");
		Integer cuenta = fragment.prefs.getInt("Auth_Cuenta", 0);
		String clave = fragment.prefs.getString("Auth_Clave", "");
		Integer cliente_id = fragment.prefs.getInt("Auth_Cliente", 0);
		
		Integer tipo_saldo;
		
		// Any other checked button, or none at all, uses 2156.
		if(fragment.typeGroup.getCheckedRadioButtonId() == R.id.rdbVirtual) {
			tipo_saldo = 413; //Virtual
		}
		else if(fragment.typeGroup.getCheckedRadioButtonId() == R.id.rdbSube) {
			tipo_saldo = 3297; //SUBE
		}
		else {
			tipo_saldo = 2156;
		}
		
		// The amount is parsed with Integer.valueOf, so empty or non-numeric input throws
		// NumberFormatException.
		fragment.result = cliente.ventaProducto(usuario, clave, cliente_id, cuenta, Integer.valueOf(fragment.amountInput.getText().toString()), tipo_saldo, "", fragment.getSelectedAccountNumber());
		
		return 1;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		fragment.progressDialog.dismiss();
		
		if(fragment.result != null) {
			
			fragment.showSaleResult((Map<String, Object>)fragment.result);
			
		} else {
			// The toast uses the fragment's context when the activity is gone.
			Toast.makeText(fragment.getActivity() != null ? fragment.getActivity() : fragment.context, "Se ha producido un error al vender saldo. Por favor, intente nuevamente.", Toast.LENGTH_LONG).show();
		}
	}
	
	private final AccountListFragment fragment;
}
