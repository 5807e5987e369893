package com.ixlavex.gvpmobile;

import android.content.DialogInterface;

/**
 * Listener que cierra el diálogo sin realizar ninguna acción adicional
 * @see DialogInterface.OnClickListener
 */
final class SilentDialogListener implements DialogInterface.OnClickListener {

	/**
	 * {@link ChangePasswordTask} que originó el diálogo
	 */
	final ChangePasswordTask holder;
	
	/**
	 * Constructor
	 * @param passwordChangeTask
	 */
    SilentDialogListener(ChangePasswordTask passwordChangeTask) {
        // The task is only stored. Clicking adds no action, because the dialog closes itself when
        // its button is pressed.
        holder = passwordChangeTask;
    }
    
    /**
     * Método invocado con la acción clic del botón del diálogo
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
