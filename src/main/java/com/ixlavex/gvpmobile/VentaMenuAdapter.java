/*
 * Grid adapter for the sales menu. Each item string is drawn as a centered white label on a tile;
 * the tile's background depends on the item and on modo, and its size on the orientation and the
 * smallest screen width in dp. The "VENTA" item is special: it has no background and, in portrait,
 * an icon whose size and padding follow the width.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class VentaMenuAdapter extends BaseAdapter {
    // Keep reference to context
    private Context context;
    private String items[];
    private int screenWidth;
    /**
     * Chooses which item type gets the red tint instead of its usual background; see getView.
     */
    private int modo;	
    public VentaMenuAdapter(Context context, String items[], int screenWidth, int modo) {
	this.context = context;
	this.items = items;
	this.screenWidth = screenWidth;
	this.modo = modo;
    }

    /**
     * Exact matches only: RECARGA, SUBE and PINES have their own styles, and every other string,
     * COBROS included, gets the cobro style.
     */
    private static int backgroundForType(String tipo) {
	return ("RECARGA".equals(tipo)) ? R.drawable.ventas_credito_button_style :
	    ("SUBE".equals(tipo)) ? R.drawable.ventas_sube_button_style :
		("PINES".equals(tipo)) ? R.drawable.ventas_pin_button_style :
		    R.drawable.ventas_cobro_button_style;
    }

    // Return the size of the dataset
    public int getCount() {
	return items.length;
    }

    // Get the data item at position
    public Object getItem(int position) {
	return items[position];
    }

    // No stable ids
    public long getItemId(int position) {
	// All ids are 0, so callers must go by position.
	return 0;
    }

    // Return the view for each item in the menu
    public View getView(int position, View convertView, ViewGroup parent) {

	LinearLayout layout = new LinearLayout(this.context);
	layout.setOrientation(LinearLayout.VERTICAL);
	layout.setGravity(Gravity.CENTER);

	// set layout style
	if ("VOLVER".equals(items[position])) {
	    layout.setBackgroundColor(Color.parseColor("#88C40000")); // Red with Alpha	
	} else if("VENTA".equals(items[position])) {
	    // no background for this item
	} else { 
	    // A modo of 0 or below, or above 8, keeps every type's own style. Values 1 to 4 tint
	    // RECARGA red, 5 to 7 tint PINES, and 8 tints COBROS. Example: modo 6 with PINES gives the
	    // red color.
	    if (this.modo <= 0) {
		layout.setBackgroundResource(backgroundForType(items[position]));    	    
	    }
	    else if (this.modo == 1 || this.modo == 2 || this.modo == 3 || this.modo == 4) {
		    if (!"RECARGA".equals(items[position])) {
			layout.setBackgroundResource(backgroundForType(items[position]));	
		    } else {
			layout.setBackgroundColor(Color.parseColor("#88C40000")); // Red with Alpha
		    }
	    } else if(modo == 5 || modo == 6 || modo == 7) {
		if (!"PINES".equals(items[position])) {
		    layout.setBackgroundResource(backgroundForType(items[position]));	
		} else {
		    layout.setBackgroundColor(Color.parseColor("#88C40000")); // Red with Alpha
		}
	    } else if(modo == 8) {
		if (!"COBROS".equals(items[position])) {
		    layout.setBackgroundResource(backgroundForType(items[position]));	
		} else {
		    layout.setBackgroundColor(Color.parseColor("#88C40000")); // Red with Alpha
		}
	    } else {
		layout.setBackgroundResource(backgroundForType(items[position]));
	    }
	}

	// Create a text view Buttons or Sliders
	TextView textView = new TextView(this.context);

	// Sizes are in pixels. Landscape is wrap by 48 below 360, else wrap by 78. Portrait is wrap by
	// 148 at exactly 360, 100 by 148 above it and 100 by 58 below.
	if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

	    if(screenWidth < 360) {
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 48));
	    } else {
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 78));
	    }		

	}		       
	else {

	    if(screenWidth == 360) {		
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 148));
	    }
	    else if(screenWidth > 360) {		
		textView.setLayoutParams(new LayoutParams(100, 148));
	    }
	    else {		
		textView.setLayoutParams(new LayoutParams(100, 58));
	    }

	}

	// Set the display text
	if (!"VENTA".equals(items[position])) {
	    // VENTA gets no text here; only the wide portrait branch below adds its label, so in
	    // landscape its tile is empty.
	    textView.setText(items[position]);
	    textView.setTextColor(Color.WHITE);
	}

	// Set the text alignment
	textView.setGravity(Gravity.CENTER);	

	// Ajustar imagen del botón VENTA
	if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
		&& "VENTA".equals(items[position]))
	{
	    // Below 361 only the smaller icon is shown, with vertical padding of 5 under 321 and 30/10
	    // otherwise; from 361 up, the larger icon comes with the white label.
	    if(screenWidth < 361) {		
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icono_ventas_30x30, 0, 0);
		if (screenWidth < 321) 
		    textView.setPadding(0, 5, 0, 5);
		else
		    textView.setPadding(0, 30, 0, 10);
	    } else {
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icono_ventas_50x50, 0, 0);
		textView.setText(items[position]);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(0, 10, 0, 10);
	    }
	}

	layout.addView(textView);
	return layout;
    }
}
