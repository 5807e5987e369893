package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Listener para ser interceptado el cierre de la alerta de error de comunicación
 * @see DialogInterface.OnClickListener
 */
final class CommunicationErrorDialogListener implements DialogInterface.OnClickListener {
	
	/**
	 * {@link CtaCteQueryTask} que originó el diálogo
	 */
	final CtaCteQueryTask asyncTask;
	
	/**
	 * Constructor
	 * @param asyncTask AsyncTask 
	 */
    CommunicationErrorDialogListener(CtaCteQueryTask asyncTask) {
    	// onClick does nothing, so the alert closes and the query screen stays unchanged for
    	// another search.
    	this.asyncTask = asyncTask;
    }
    
    /**
     * Método invocado con la acción clic del botón del diálogo
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
