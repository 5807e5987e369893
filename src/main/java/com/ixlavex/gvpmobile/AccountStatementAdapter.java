/*
 * Turns HashMap rows into account statement rows with a date, details, debits, credits, balance,
 * observations and an account. getView reuses an inflated row through the
 * AccountStatementViewHolder kept in its tag. It rewrites Fecha from yyyy-MM-dd to dd/MM/yy and
 * formats the three amounts with German grouping, so 1234.5 shows as 1.234,50. When an amount is
 * missing or "-", its cell shows the label DEBITO, CREDITO or SALDO instead.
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

public final class AccountStatementAdapter extends BaseAdapter {    
	Activity activity;       
    public ArrayList items;
    
    public AccountStatementAdapter(Activity activity, ArrayList items)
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
		return 0;
	}
	public final View getView(int position, View view, ViewGroup viewgroup) {
		LayoutInflater layoutinflater = this.activity.getLayoutInflater();
		// The element must be a HashMap, because the cast is unchecked.
		HashMap map = (HashMap) this.items.get(position);
		        
		AccountStatementViewHolder holder;
		// A null view is inflated and its seven TextViews are cached in a new holder. A recycled
		// view gives back its holder from the tag.
		if (view == null)
        {	            
			view = layoutinflater.inflate(R.layout.listview_ctacte_row_general, null);			
			holder = new AccountStatementViewHolder(this,(byte)0);
            holder.date = (TextView) view.findViewById(R.id.lblFecha);
            holder.data = (TextView) view.findViewById(R.id.lblDatos);
            holder.debits = (TextView) view.findViewById(R.id.lblDebitosTotal);
            holder.credits = (TextView) view.findViewById(R.id.lblCreditosTotal);
            holder.balance = (TextView) view.findViewById(R.id.lblSaldo);
            
            holder.observations = (TextView) view.findViewById(R.id.lblObservaciones);
            holder.part = (TextView) view.findViewById(R.id.lblParte);
            
            view.setTag(holder);
        }
        else
        {
        	holder = (AccountStatementViewHolder) view.getTag();
        }                
        // Both formats and the Calendar are made fresh on each call. A null c is what later tells
        // the date cell that there is no usable date.
        SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd");    
        SimpleDateFormat sdfoutput = new SimpleDateFormat("dd/MM/yy");        
	    Calendar c = Calendar.getInstance();
        
        // Only a Fecha that is present and not "-" is parsed. Any other Fecha sets c to null, so
        // the cell falls back to "-".
        if(map.get("Fecha") != null && !map.get("Fecha").toString().equals("-"))
        {
        	try 
        	{ 
        		// A parse failure, such as for "FECHA", logs the error and shows "-". The FECHA case
        		// is caught below.
        		c.setTime(sdfinput.parse(map.get("Fecha").toString()));        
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
        // "FECHA" is shown literally, and a missing or unreadable Fecha shows "-".
        holder.date.setText((map.get("Fecha")) == null ? "-" : (map.get("Fecha").toString().equals("FECHA") ? "FECHA" : 
        	(c != null ? sdfoutput.format(c.getTime()) : "-")));
        
        
        // An amount string must use a dot as the decimal separator, because Double.valueOf throws
        // on text such as "1.234,50". "1234.5" is displayed as "1.234,50".
        if(map.get("Debitos") == null || map.get("Debitos").toString().equals("-"))
        {
        	holder.debits.setText("DEBITO");
        }
        else
        {
        	holder.debits.setText((map.get("Debitos")) != null ? 
        		String.format(Locale.GERMAN,"%1$,.2f", Double.valueOf(map.get("Debitos").toString())) : "-");
        }            
        if(map.get("Creditos") == null || map.get("Creditos").toString().equals("-"))
        {
        	holder.credits.setText("CREDITO");
        }
        else
        {
        	holder.credits.setText((map.get("Creditos")) != null ? 
        		String.format(Locale.GERMAN,"%1$,.2f", Double.valueOf(map.get("Creditos").toString())) : "-");
        }            
        if(map.get("Saldo") == null || map.get("Saldo").toString().equals("-"))
        {
        	holder.balance.setText("SALDO");
        }
        else
        {
        	holder.balance.setText((map.get("Saldo")) != null ? 
        		String.format(Locale.GERMAN,"%1$,.2f", Double.valueOf(map.get("Saldo").toString())) : "-");
        }
        // Datos and Observaciones show "-" when they are missing or equal to the String anyType{}.
        // A value that is not a String never equals it, so it is shown through toString.
        holder.data.setText((map.get("Datos") != null && !"anyType{}".equals(map.get("Datos"))) ? map.get("Datos").toString() : "-");
        // Cuenta has no null check, so every row must carry it or this line throws
        // NullPointerException.
        holder.part.setText(map.get("Cuenta").toString());
        holder.observations.setText((map.get("Observaciones") != null && !"anyType{}".equals(map.get("Observaciones"))) ? map.get("Observaciones").toString() : "-");
        
	    return view;
	}
}
