/*
 * Caches the five text views of one deposit row, so DepositoAdapter can refill a recycled row
 * without looking them up again.
 */
package com.ixlavex.gvpmobile;

import android.widget.TextView;

final class DepositoViewHolder
{
	DepositoViewHolder(DepositoAdapter adapter)
    {
        this.adapter = adapter;
    }

	final DepositoAdapter adapter;
	
   	TextView fecha;
   	
    TextView monto;

    TextView estado;
    
    TextView cuenta;
    
    TextView contraparte;
}
