/*
 * Runs the balance sale off the UI thread and then shows the outcome. doInBackground reads the
 * form fields of VenderSaldoFragment, calls WebServiceClient.ventaProducto and stores the reply in
 * the fragment's resultado. onPostExecute closes the progress dialog, then reports the reply in a
 * dialog, or in a toast when there is no reply.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

final class VenderSaldoTask extends AsyncTask<String, Void, Object> {
    final VenderSaldoFragment saldoFragment;

    VenderSaldoTask(VenderSaldoFragment saldoFragment) {
	this.saldoFragment = saldoFragment;
    }

    protected Object doInBackground(String... strings) {        	
	WebServiceClient wsClient = new WebServiceClient();

	Integer cuentaContraPart = 0;
	String[] partes = this.saldoFragment.cuentaSpinner.getSelectedItem().toString().split("-");
	String cuenta = partes[0];
	if (cuenta != null && !cuenta.equals("Todos")) {
	    cuentaContraPart = Integer.valueOf(cuenta);
	}

	// The reply travels through the fragment's field; onPostExecute does not use the returned 1.
	this.saldoFragment.resultado = wsClient.ventaProducto(this.saldoFragment.usuario, this.saldoFragment.clave, this.saldoFragment.cliente, this.saldoFragment.cuenta, Integer.valueOf(this.saldoFragment.montoText.getText().toString()),
		this.saldoFragment.codigoProducto, this.saldoFragment.observacionesText.getText().toString(), cuentaContraPart);
	return 1;
    }
    protected void onPostExecute(Object resul) {	

	this.saldoFragment.progressDialog.dismiss();	

	// A reply without codigoRta shows nothing and stays on the form.
	if (this.saldoFragment.resultado != null) {

	    Map<String, Object> resultadoMap = (Map<String, Object>) this.saldoFragment.resultado;
	    if (resultadoMap != null && resultadoMap.get("codigoRta") != null) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.saldoFragment.getActivity());
		String mensaje = resultadoMap.get("mensaje").toString();
		builder.setMessage(mensaje)
		    .setTitle("Venta de saldo");
		builder.setNegativeButton(R.string.ok, new VentaResultadoDialogListener(this.saldoFragment));
		// "0" gets the check icon; any other code, including "ERROR", gets the warning icon.
		if (!resultadoMap.get("codigoRta").toString().equals("ERROR")) 
		{    		    
		    if(resultadoMap.get("codigoRta").toString().equals("0"))
		    {
			builder.setIcon(R.drawable.icono_check_28x28);
		    } else {
			builder.setIcon(R.drawable.icono_warning_28x28);
		    }
		} else {
		    builder.setIcon(R.drawable.icono_warning_28x28);    			
		}

		AlertDialog dialog = builder.create();
		dialog.show();

		if (!resultadoMap.get("codigoRta").toString().equals("0")) 
		{    					    	
		    // Si el código no es 0, navegar
		    this.saldoFragment.navigateToTesoreria();
		}    				

		// Once the dialog is showing, the form is replaced with TesoreriaFragment.
		this.saldoFragment.navigateToTesoreria();    				

	    }

	} else
	    Toast.makeText(this.saldoFragment.getActivity(), "Se ha producido un error al vender saldo. Por favor, intente nuevamente.",
		    Toast.LENGTH_LONG).show();    			    		

    }

}
