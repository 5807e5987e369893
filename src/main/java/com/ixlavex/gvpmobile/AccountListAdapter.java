/*
 * Turns a list of HashMap rows into account rows for a list widget, one row per map. getView
 * inflates the row layout only when no view is passed in for reuse. It keeps the row's four
 * TextViews in an AccountViewHolder stored as the view's tag, then fills them from the keys
 * Numero, Nombre, Tipo Cuenta and Saldo. The items list is assigned, not copied, so getCount and
 * getView always read the caller's current list.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class AccountListAdapter extends BaseAdapter {
	Activity activity;	
    /**
     * Every element must be a HashMap, because getView casts it without checking.
     */
    public ArrayList items;
    
    public AccountListAdapter(Activity activity, ArrayList items)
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
		
		Boolean isAccount = true;
	    if(isAccount)
	    {
		    AccountViewHolder holder;
		    // A null view means there is nothing to reuse, so the layout and holder are built once
		    // and tagged. Otherwise the holder is taken from the tag and findViewById is not
		    // repeated.
		    if (view == null)
	        {	            
	            view = layoutinflater.inflate(R.layout.listview_cuenta_row_general, null);
	            holder = new AccountViewHolder(this,(byte)0);
	            
	            holder.number = (TextView) view.findViewById(R.id.lblNumero);
	            holder.name = (TextView) view.findViewById(R.id.lblNombre);
	            holder.type = (TextView) view.findViewById(R.id.lblTipo);
	            holder.balance = (TextView) view.findViewById(R.id.lblSaldo);
	            view.setTag(holder);
	        }
	        else
	        {
	        	holder = (AccountViewHolder) view.getTag();
	        }		    
	        // A missing Saldo, or one equal to "-", shows the literal label SALDO instead of a
	        // value.
	        if(map.get("Saldo") == null || map.get("Saldo").toString().equals("-"))
	        {
	        	holder.balance.setText("SALDO");
	        }
	        else
	        {
	        	holder.balance.setText((map.get("Saldo")) != null ? 
	        		map.get("Saldo").toString() : "-");
	        }
	        // Each of these keys shows "-" when it is missing.
	        holder.type.setText((map.get("Tipo Cuenta")) != null ? map.get("Tipo Cuenta").toString() : "-");        
	        holder.name.setText((map.get("Nombre")) != null ? map.get("Nombre").toString() : "-");
	        holder.number.setText((map.get("Numero")) != null ? map.get("Numero").toString() : "-");
	    }
	    
	    return view;
	}
}
