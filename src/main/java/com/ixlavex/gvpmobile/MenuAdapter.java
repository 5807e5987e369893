/*
 * Builds the main-menu grid tiles from "SECTION;description" strings. Each tile is one vertical
 * LinearLayout with a title, an icon above the title and a description below. The section key
 * picks the background style and icon, and unknown keys fall back to the administration ones.
 * screenWidth picks the icon size, description height and text sizes. getView builds a fresh
 * layout on every call.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MenuAdapter extends BaseAdapter {

	private String[] items;
	/**
	 * Split of the entry being bound, overwritten on each getView call.
	 */
	private String[] parts;
	private int screenWidth;

	private Context context;

	public MenuAdapter(Context context, String[] items, int screenWidth) {
		this.context = context;
		this.items = items;
		this.screenWidth = screenWidth;
	}

	@Override
	public final int getCount() {
		return items.length;
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linear = new LinearLayout(context);
		// Splitting on ";" cuts a description at its first ";"; each entry needs text after the
		// key, since parts[1] is read.
		parts = items[position].split(";");
		linear.setOrientation(LinearLayout.VERTICAL);
		int background = R.drawable.sistema_button_style;
		if ("VENTA".equals(parts[0])) {
			background = R.drawable.vender_button_style;
		}
		else if ("CONSULTA".equals(parts[0])) {
			background = R.drawable.consultas_button_style;
		}
		else if ("TESORERIA".equals(parts[0])) {
			background = R.drawable.tesoreria_button_style;
		}
		linear.setBackgroundResource(background);
		TextView tv1 = new TextView(context);
		TextView tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setPadding(10,10,10,0);
		tv.setText(parts[0]);
		tv1.setText(parts[1]);
		
		// A width of exactly 360 gets a description height of 78 pixels; any other width gets 58.
		if (screenWidth == 360) {
      tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 78));
    }
		else {
		  tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 58));
		}
		tv1.setPadding(10, 10, 10, 10);
		tv1.setTextColor(Color.WHITE);
		tv1.setGravity(Gravity.CENTER);
		// Widths under 400 get title size 10 and description size 8, otherwise 18 and 12;
		// MenuFragment passes smallestScreenWidthDp, so 360 falls in the small group.
		if (screenWidth < 400) {
      tv.setTextSize(10);
      tv1.setTextSize(8);
    }
		else {
		  tv.setTextSize(18);
      tv1.setTextSize(12);
		}
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		int image = R.drawable.icono_admin_100x100;
    // The same 400 cutoff picks the 50x50 icons instead of the 100x100 ones.
    if (screenWidth < 400) {   
      if ("VENTA".equals(parts[0])) {
        image = R.drawable.icono_ventas_50x50;
      }
      else if ("CONSULTA".equals(parts[0])) {
        image = R.drawable.icono_cons_50x50;
      }
      else if ("TESORERIA".equals(parts[0])) {
        image = R.drawable.icono_tes_50x50;
      }
      else {
        image = R.drawable.icono_admin_50x50;
      }
    }
		else {
		  if ("VENTA".equals(parts[0])) {
	      image = R.drawable.icono_ventas_100x100;
	    }
	    else if ("CONSULTA".equals(parts[0])) {
	      image = R.drawable.icono_cons_100x100;
	    }
	    else if ("TESORERIA".equals(parts[0])) {
	      image = R.drawable.icono_tes_100x100;
	    }
	    else {
	      image = R.drawable.icono_admin_100x100;
	    }
		}		
		tv.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0); 
		linear.addView(tv);
		linear.addView(tv1);
		return linear;
	}
}
