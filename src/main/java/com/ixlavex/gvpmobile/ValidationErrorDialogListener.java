package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Listener para ser interceptado el cierre de la alerta de datos de consulta incompletos
 * @see DialogInterface.OnClickListener
 */
final class ValidationErrorDialogListener implements DialogInterface.OnClickListener {
	
	/**
	 * Listener que originó el diálogo
	 */
	final ConsultaCtaCteSearchClickListener searchClickListener;
	
	/**
	 * Constructor
	 * @param searchClickListener OnClickListener 
	 */
    ValidationErrorDialogListener(ConsultaCtaCteSearchClickListener searchClickListener) {
    	// onClick does nothing, so the alert simply closes and the entered date stays for the user
    	// to complete.
    	this.searchClickListener = searchClickListener;
    }

    /**
     * Método invocado con la acción clic del botón del diálogo
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
