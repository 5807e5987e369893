/*
 * Turns HashMap rows into movement rows built from two layouts: a summary row when Fecha is "-"
 * and a full row otherwise. getView picks the layout and caches its views in a MovementViewHolder
 * tag. It parses Fecha as yyyy-MM-dd-HH.mm.ss and shows only HH:mm, and formats Monto with German
 * grouping. For full rows it picks a type icon from Tipo Ope. and a status icon from Est.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class MovementListAdapter extends BaseAdapter {
	Activity activity;
    /**
     * Every element must be a HashMap, because getView casts it without checking.
     */
    public ArrayList items;
    
    public MovementListAdapter(Activity activity, ArrayList items)
    {
    	this.activity = activity;
    	this.items = items;
    }
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {	
		// Every row reports id 0, so ids never tell rows apart.
		return 0;
	}
	public final View getView(int position, View view, ViewGroup viewgroup) {
	    LayoutInflater layoutinflater = activity.getLayoutInflater();
		HashMap map = (HashMap) items.get(position);
		
        Boolean isSummary = false;
	    // Fecha must be present: a missing key throws NullPointerException here, before the later
	    // null checks.
	    if(map.get("Fecha").toString().equals("-"))
	    {
	    	isSummary = true;
	    }
	    
	    MovementViewHolder holder;	    
		// A view is reused only for the kind of row it was built for (a summary holder has no
		// date). Only non-summary rows fill data, date and the two icons.
		if (view == null || (((MovementViewHolder) view.getTag()).date == null) != isSummary)
        {				            
            // A full row and a summary row use different layouts, so the choice follows isSummary.
            if(!isSummary)
            {
            	view = layoutinflater.inflate(R.layout.listview_row_general, null);            	
            }
            else
            {
            	view = layoutinflater.inflate(R.layout.listview_row_resumen, null);			
            }
            
            holder = new MovementViewHolder(this,(byte)0);
            holder.product = (TextView) view.findViewById(R.id.lblProducto);            
            holder.amount = (TextView) view.findViewById(R.id.lblMonto);
            holder.operationNumber = (TextView) view.findViewById(R.id.lblMumOpe);
            
            // A summary holder leaves data, date and both icons null. That null date is what the
            // reuse test above reads.
            if(!isSummary)
            {
	            holder.data = (TextView) view.findViewById(R.id.lblDatos);	            
	            holder.date = (TextView) view.findViewById(R.id.lblFecha);
	            holder.typeIcon = (ImageView) view.findViewById(R.id.lblTipoOpe);
	            holder.statusIcon = (ImageView) view.findViewById(R.id.lblDescripcionEstado);
            }
            
            view.setTag(holder);
        }
        else
        {
        	holder = (MovementViewHolder) view.getTag();
        }			            

		// Only the first 19 characters are parsed, so any extra digits after the seconds are
		// dropped. A time part of 14.05.09 is displayed as 14:05.
		SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");    
		SimpleDateFormat sdfoutput = new SimpleDateFormat("HH:mm");        
		Calendar c = Calendar.getInstance();
        
        if(map.get("Fecha") != null && !map.get("Fecha").toString().equals("-"))
        {
        	try 
        	{ 
        		// Fecha shorter than 19 characters makes substring throw. A parse failure shows
        		// "-", not the current time.
        		c.setTime(sdfinput.parse(map.get("Fecha").toString().substring(0, 19)));        
        	}
	        catch (ParseException e) 
	        {
	            c = null;
	            e.printStackTrace();
	        }
        }
        else
        {
        	c = null;
        }
        
        // A missing or "-" Monto shows the label MONTO. Otherwise the value must use a dot decimal
        // separator, so 1234.5 shows as 1.234,50.
        if(map.get("Monto") == null || map.get("Monto").toString().equals("-"))
        {
        	holder.amount.setText("MONTO");
        }
        else
        {
        	holder.amount.setText((map.get("Monto")) != null ? 
        			String.format(Locale.GERMAN,"%1$,.2f", Double.valueOf(map.get("Monto").toString())) : "-");
        }	            
        // Both layouts have product and operation number cells, and each shows "-" when its key is
        // missing.
        holder.product.setText((map.get("Producto")) != null ? map.get("Producto").toString() : "-");
        holder.operationNumber.setText((map.get("Nro.Ope.")) != null ? map.get("Nro.Ope.").toString() : "-");
        
        if(!isSummary)
        {
        	// Datos shows "-" when it is missing or equal to the String anyType{}.
        	holder.data.setText((map.get("Datos") == null || "anyType{}".equals(map.get("Datos"))) ? "-" : map.get("Datos").toString());
	        // A Fecha of "FECHA" is shown literally. Otherwise the parsed time is shown, or "-"
	        // when there was no date or it did not parse.
	        holder.date.setText((map.get("Fecha")) == null ? "-" : (map.get("Fecha").toString().equals("FECHA") ? "FECHA" : 
	        	(c != null ? sdfoutput.format(c.getTime()) : "-")));
	        
			// The matching is case-insensitive through toUpperCase. RECARGA and VENTA PIN share
			// the mobile icon, COBRO FACTURA uses the invoice icon, and SUBE uses the bus icon.
			if(map.get("Tipo Ope.") != null)
			{
				if(map.get("Tipo Ope.").toString().toUpperCase().equals("RECARGA") || 
						map.get("Tipo Ope.").toString().toUpperCase().equals("VENTA PIN"))
				{				
					holder.typeIcon.setImageResource(R.drawable.icono_mobile_16x16negro);
				}
				else if(map.get("Tipo Ope.").toString().toUpperCase().equals("COBRO FACTURA"))
				{			
					holder.typeIcon.setImageResource(R.drawable.icono_factura_16x16negro);
				}
				else if(map.get("Tipo Ope.").toString().toUpperCase().equals("SUBE"))
				{				
					holder.typeIcon.setImageResource(R.drawable.icono_bus_16x16negro);
				}
			}
			// Est C shows the check icon, A shows the null icon, and any other present value shows
			// the clock icon, whatever its case.
			if(map.get("Est") != null)
			{
				if(map.get("Est").toString().toUpperCase().equals("C"))
				{
					holder.statusIcon.setImageResource(R.drawable.icono_check_16x16negro);				
				}
				else if(map.get("Est").toString().toUpperCase().equals("A"))
				{
					holder.statusIcon.setImageResource(R.drawable.icono_null_16x16negro);
				}
	            else
	            {
	            	holder.statusIcon.setImageResource(R.drawable.icono_clock_16x16negro);
	            }
	        }
        }
	    return view;
	}
	
}
