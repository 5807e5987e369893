/*
 * Caches the seven text views of one claim row, so ReclamoAdapter can refill a recycled row
 * without looking them up again.
 */
package com.ixlavex.gvpmobile;

import android.widget.TextView;

final class ReclamoViewHolder
{
	ReclamoViewHolder(ReclamoAdapter adapter)
    {
        this.adapter = adapter;
    }

	final ReclamoAdapter adapter;
	
   	TextView operationNumber;
   	
    TextView fecha;

    TextView observations;
    
    TextView estado;
    
    TextView cuenta;
    
    TextView contraparte;
    
    TextView response;
}
