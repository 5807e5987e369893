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
	final ConsultaCtaCteSearchClickListener search_ClickListener;
	
	/**
	 * Constructor
	 * @param search_ClickListener OnClickListener 
	 */
    ValidationErrorDialogListener(ConsultaCtaCteSearchClickListener search_ClickListener) {
    	// onClick does nothing, so the alert simply closes and the entered date stays for the user
    	// to complete.
    	this.search_ClickListener = search_ClickListener;
    }

    /**
     * Método invocado con la acción clic del botón del diálogo
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
