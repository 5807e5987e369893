package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

/**
 * Listener que valida la fecha ingresada y lanza la consulta de Cuenta Corriente
 * @see View.OnClickListener
 */
final class ConsultaCtaCteSearchClickListener implements View.OnClickListener {

    /**
     * {@link ConsultaCtaCteFragment} que contiene los datos de consulta
     */
    final ConsultaCtaCteFragment fragment;

    /**
     * Constructor
     * @param fragment {@link ConsultaCtaCteFragment} que contiene los datos de consulta 
     */
    ConsultaCtaCteSearchClickListener(ConsultaCtaCteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Método invocado con la acción clic del botón de consulta
     */
    @Override
    public final void onClick(View v) {   	
    	// All missing fields are collected into one message, one line each, so the user sees every
    	// gap at once.
    	String msgError = "";
         	
    	//valido si se ingreso el mes de consulta
    	if(fragment.datePicker.monthDisplay.getText().toString() == null || fragment.datePicker.monthDisplay.getText().toString().equals(""))
    	{
    		msgError = msgError.concat("Debe indicar el mes de consulta.\n");
    	}   	               	  
    	
    	//valido si se ingreso el día de consulta
    	if(fragment.datePicker.dayDisplay.getText().toString() == null || fragment.datePicker.dayDisplay.getText().toString().equals(""))
    	{
    		msgError = msgError.concat("Debe indicar el día de consulta.\n");
    	}
    	
    	//valido si se ingreso el año de consulta
    	if(fragment.datePicker.yearDisplay.getText().toString() == null || fragment.datePicker.yearDisplay.getText().toString().equals(""))
    	{
    		msgError = msgError.concat("Debe indicar el año de consulta.\n");
    	}
    	
    	
    	// Any error stops here with a dialog. The query starts only when day, month and year are
    	// all non-empty, and their ranges are not checked at this point.
    	if(msgError.length() >0)
    	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    				builder.setMessage(msgError).setTitle("Error");
    				
        			builder.setNegativeButton(R.string.ok, new ValidationErrorDialogListener(this));
    				AlertDialog dialog = builder.create();
    				dialog.show();
    	}else{
    		// The dialog is non-cancelable and stored on the fragment, so that
    		// CtaCteQueryTask.onPostExecute can dismiss it whatever the outcome.
    		fragment.progreso = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "Realizando consulta", true, false);
        	CtaCteQueryTask ctaCteQuery = new CtaCteQueryTask(fragment);
			ctaCteQuery.execute("");
    	}	
    }
}
