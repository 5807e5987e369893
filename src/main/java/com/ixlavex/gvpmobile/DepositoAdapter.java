/*
 * Turns a list of HashMap rows into ListView rows for deposit movements. It reuses inflated views
 * through a DepositoViewHolder kept in each view's tag, so the view lookups run once per view. For
 * every row, getView parses Fecha as yyyy-MM-dd and shows it as dd/MM/yy. It formats Monto with
 * German number grouping and copies Estado, Cuenta and Contraparte as text. A missing key shows
 * "-", while a Fecha of FECHA or an absent amount shows the literal column titles.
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
import java.util.Locale;

public final class DepositoAdapter extends BaseAdapter
{
    Activity activity;
    /**
     * Each element must be a HashMap, because getView casts it without checking.
     */
    public ArrayList items;
    
    public DepositoAdapter(Activity activity, ArrayList items)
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public final View getView(int current, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        HashMap row = (HashMap) this.items.get(current);
        View rowView = convertView;
        DepositoViewHolder holder;

        // Si la vista de la fila no existe, se crea e infla
        if(rowView == null)
        {
        	// Inflated only when the list offers no recycled view. A recycled view already carries
        	// its holder, so the findViewById lookups below run once per view, not once per row.
        	rowView = inflater.inflate(R.layout.listview_deposito_row_general, null);

            // Almacenar en un holder los controles de la fila
            holder = new DepositoViewHolder(this);

            // Setear controles
            holder.fecha = (TextView) rowView.findViewById(R.id.lblFecha);
            holder.monto = (TextView) rowView.findViewById(R.id.lblMonto);
            holder.estado = (TextView) rowView.findViewById(R.id.lblDescripcionEstado);
            holder.cuenta = (TextView) rowView.findViewById(R.id.lblCuenta);
            holder.contraparte = (TextView) rowView.findViewById(R.id.lblContraparte);
            
            // The else branch reads this tag back. A recycled view without it would give a null
            // holder, and the setters below would then throw.
            rowView.setTag(holder);
        }
        else
        {
            // Obtener holder guardado
            holder = (DepositoViewHolder) rowView.getTag();
        }
        
        // Formatos de fecha
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Both formatters are lenient by default, so an out-of-range part such as month 13 rolls
        // over into the next year instead of failing.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yy");
        
        // Fecha
        Calendar cal = null;
        
        // Fecha de movimiento (parseada desde el String)
    	if (row.get("Fecha") != null && ! row.get("Fecha").toString().equals("-"))
    	{
    		// Created only for a present Fecha that is not "-". Otherwise cal stays null and the
    		// date column falls back to "-".
    		cal = Calendar.getInstance();
			try
			{
				// parse(String) reads from the start and may stop before the end, so trailing text
				// after the date, such as a time, is ignored. Text like FECHA throws and lands in
				// the catch.
				cal.setTime(sdfInput.parse(row.get("Fecha").toString()));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				// The date column then shows "-" rather than today's date.
				cal = null;
			}
    	}
       	
        // Monto
       	String montoFormateado = "-";
       	if (row.get("Monto") != null && !row.get("Monto").toString().equals("-"))
       	{
       		// A value of 1234.5 becomes 1.234,50: the German locale groups with dots and uses a
       		// comma for decimals, always with two places. Non-numeric text makes Double.valueOf
       		// throw NumberFormatException, which is not caught here.
       		montoFormateado = row.get("Monto") != null ? String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(row.get("Monto").toString())) : "-";
       	}
       	else
       	{
       		// An absent or "-" amount shows the literal MONTO, so the initial "-" above is always
       		// replaced.
       		montoFormateado = "MONTO";
       	}

       	holder.monto.setText(montoFormateado);
       	
		// Fecha de movimiento (formateada)
       	String fechaFormateada = "-";

   		// Fecha (como columna en la lista de documentos)
   		if (row.get("Fecha") == null)
   		{
       		fechaFormateada = "-";
   		}
   		else if(row.get("Fecha").toString().equals("FECHA"))
   		{
   			// The literal FECHA is shown as is. Its parse failed above and left cal null, so the
   			// last branch would have given "-".
   			fechaFormateada = "FECHA";
   		}
   		else
   		{
   			// Reached for "-" and for real dates. A null cal, from "-" or unparsable text, gives
   			// "-", while a parsed date prints day first with a two-digit year.
   			fechaFormateada = cal != null ? sdfOutput.format(cal.getTime()) : "-";
   		}
   		
   		
       	// Fecha
       	holder.fecha.setText(fechaFormateada);
       	
       	// Estado
       	holder.estado.setText(row.get("Estado") != null ? row.get("Estado").toString() : "-");

       	// Cuenta
       	holder.cuenta.setText(row.get("Cuenta") != null ? row.get("Cuenta").toString() : "-");
       	
       	// Cuenta de contraparte
       	holder.contraparte.setText(row.get("Contraparte") != null ? row.get("Contraparte").toString() : "-");
       	
       	
       	// The returned view keeps its holder tag for the next reuse.
       	return rowView;
    }
}
