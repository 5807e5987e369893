/*
 * Turns a list of HashMap rows into ListView rows for claims. Each row's seven text views are
 * cached in a ReclamoViewHolder stored as the view tag, so recycled rows skip the lookups. getView
 * parses Fecha as yyyy-MM-dd and shows it as dd/MM/yy. It copies Nro.Ope., Estado, Cuenta,
 * Contraparte and Rta. as text, and shows Observaciones only when it is not the text anyType{}. A
 * missing key shows "-", and a Fecha of FECHA is shown verbatim.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class ReclamoAdapter extends BaseAdapter
{
    Activity activity;
    /**
     * Each element must be a HashMap, because getView casts it without checking.
     */
    public ArrayList items;
    
    public ReclamoAdapter(Activity activity, ArrayList items)
    {
        this.activity = activity;
        this.items = items;
    }
    
    public final int getCount()
    {
        return this.items.size();
    }

    public final Object getItem(int i)
    {
        return this.items.get(i);
    }

    public final long getItemId(int i)
    {
        // Every row reports id 0, so ids cannot distinguish rows.
        return 0;
    }

    public final View getView(int current, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        HashMap row = (HashMap) this.items.get(current);
        View rowView = convertView;
        ReclamoViewHolder holder;

        // Si la vista de la fila no existe, se crea e infla
        if(rowView == null)
        {
        	// Inflated only when no recycled view is offered. The findViewById lookups below then
        	// run once per view, not per row.
        	rowView = inflater.inflate(R.layout.listview_reclamo_row_general, null);

            // Almacenar en un holder los controles de la fila
            holder = new ReclamoViewHolder(this);

            // Setear controles
            holder.operationNumber = (TextView) rowView.findViewById(R.id.lblMumOpe);
            holder.fecha = (TextView) rowView.findViewById(R.id.lblFecha);
            holder.observations = (TextView) rowView.findViewById(R.id.lblDatos);
            holder.estado = (TextView) rowView.findViewById(R.id.lblDescripcionEstado);
            holder.cuenta = (TextView) rowView.findViewById(R.id.lblCuenta);
            holder.contraparte = (TextView) rowView.findViewById(R.id.lblContraparte);
            holder.response = (TextView) rowView.findViewById(R.id.lblRta);
            
            // The else branch reads this tag back. A recycled view without it would give a null
            // holder, and the setters below would throw.
            rowView.setTag(holder);
        }
        else
        {
            // Obtener holder guardado
            holder = (ReclamoViewHolder) rowView.getTag();
        }
        
        // Formatos de fecha
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Lenient by default, so an out-of-range part such as month 13 rolls over into the next
        // year instead of failing.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yy");
        
        // Fecha
        Calendar cal = null;
        
        // Fecha de movimiento (parseada desde el String)
    	if (row.get("Fecha") != null && ! row.get("Fecha").toString().equals("-"))
    	{
    		// Created only for a present Fecha other than "-". Otherwise cal stays null.
    		cal = Calendar.getInstance();
			try
			{
				// parse(String) reads from the start and may stop before the end, so text after
				// the date is ignored. FECHA throws and lands in the catch.
				cal.setTime(sdfInput.parse(row.get("Fecha").toString()));
			}
			catch (ParseException e)
			{
				// A date that does not parse shows "-", not today's date
				cal = null;
				e.printStackTrace();
			}
    	}
       	
        // Número de operación
       	holder.operationNumber.setText(row.get("Nro.Ope.") != null ? row.get("Nro.Ope.").toString() : "-");

       	// Fecha de movimiento (formateada)
       	String fechaFormateada = "-";

   		// Fecha (como columna en la lista de documentos)
   		if (row.get("Fecha") == null)
   		{
       		fechaFormateada = "-";
   		}
   		else if(row.get("Fecha").toString().equals("FECHA"))
   		{
   			// FECHA is shown as is. Its parse failed above and left cal null, so the last branch
   			// would have given "-".
   			fechaFormateada = "FECHA";
   		}
   		else
   		{
   			// Covers "-" and real dates. A null cal gives "-", while a parsed date prints day
   			// first with a two-digit year.
   			fechaFormateada = cal != null ? sdfOutput.format(cal.getTime()) : "-";
   		}
   		
   		
       	holder.fecha.setText(fechaFormateada);
       	
       	// Observaciones
       	holder.observations.setText(row.get("Observaciones")  != null && !row.get("Observaciones").toString().equals("anyType{}")? row.get("Observaciones").toString() : "-");
       	
       	// Estado
       	holder.estado.setText(row.get("Estado") != null ? row.get("Estado").toString() : "-");
       	
       	// Respuesta
       	holder.response.setText(row.get("Rta.") != null ? row.get("Rta.").toString() : "-");
       	
       	// Cuenta
       	holder.cuenta.setText(row.get("Cuenta") != null ? row.get("Cuenta").toString() : "-");
       	
       	// Respuesta
       	holder.response.setText(row.get("Rta.") != null ? row.get("Rta.").toString() : "-");
       	
       	// Contraparte
       	holder.contraparte.setText(row.get("Contraparte") != null ? row.get("Contraparte").toString() : "-");
       	
       	// The returned view keeps its holder tag for the next reuse.
       	return rowView;
    }
}
