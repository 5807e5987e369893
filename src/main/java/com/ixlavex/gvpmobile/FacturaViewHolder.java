/*
 * Caches the six text views of one invoice row, so FacturaAdapter can refill recycled rows without
 * repeated lookups.
 */
package com.ixlavex.gvpmobile;

import android.widget.TextView;

final class FacturaViewHolder
{
	FacturaViewHolder(FacturaAdapter adapter)
    {
        this.adapter = adapter;
    }

	final FacturaAdapter adapter;
	
    TextView fecha;

   	TextView monto;
   	
   	TextView estado;
   	
   	TextView producto;
   	
   	TextView contraparte;
   	
    TextView cuenta;

}
