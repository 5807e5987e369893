package com.ixlavex.gvpmobile;

import android.view.View;

/**
 * Listener que vuelve desde la Consulta de Cuenta Corriente al fragmento de consultas
 * @see View.OnClickListener
 */
final class ConsultaCtaCteBackClickListener implements View.OnClickListener {

    /**
     * {@link ConsultaCtaCteFragment} desde el que se vuelve
     */
    final ConsultaCtaCteFragment fragment;

    /**
     * Constructor
     * @param fragment {@link ConsultaCtaCteFragment} que contiene los datos de consulta 
     */
    ConsultaCtaCteBackClickListener(ConsultaCtaCteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reemplaza el fragmento actual por el de consultas
     */
    @Override
    public final void onClick(View v) {
    	ConsultaFragment newFragment = new ConsultaFragment();
		 // This replaces the content of R.id.container without adding to the back stack, so Back
		 // will not return to this screen.
		 fragment.getFragmentManager()
		 .beginTransaction()
		 .replace(R.id.container, newFragment)
		 .commit();
    }
}
