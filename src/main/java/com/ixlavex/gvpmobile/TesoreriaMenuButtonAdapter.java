/*
 * Supplies the treasury menu grid with newly built cells, one LinearLayout wrapping one TextView
 * per label, and never reuses the recycled view. The constructor's configValue becomes widthDp and
 * configMode becomes mode. mode picks which of DEPOSITOS, COMPRAS or VENTAS keeps the styled
 * drawable while the others go flat. widthDp together with orientation picks the text heights and
 * the TESORERIA icon.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one vertical cell per label. The background depends on the label and on mode, and the
 * text height depends on orientation and widthDp.
 */
public final class TesoreriaMenuButtonAdapter extends BaseAdapter {

    private Context context;
    private String[] labels;
    private int mode;
    private int widthDp;

    /**
     * Values are stored as given. configValue is the one compared against 360 and 361, while
     * configMode only drives the backgrounds.
     */
    public TesoreriaMenuButtonAdapter(Context mContext, String[] labelList, int configValue, int configMode) {
	this.context = mContext;
	this.labels = labelList;
	this.widthDp = configValue;
	this.mode = configMode;
    }

    @Override
    public final int getCount() {
	return this.labels.length;
    }

    @Override
    public final Object getItem(int position) {
	return this.labels[position];
    }

    @Override
    public final long getItemId(int id) {
	// Every item reports id 0, so click listeners must go by position.
	return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup root) {
	// Each call builds a new layout and ignores the view argument.
	LinearLayout linearLayout = new LinearLayout(this.context);

	linearLayout.setOrientation(LinearLayout.VERTICAL);
	linearLayout.setGravity(Gravity.CENTER);
	// "VOLVER" always gets the flat color whatever the mode. "TESORERIA" gets no background set
	// here at all.
	if ("VOLVER".equals(this.labels[position])) {
	    // This is the same flat color that non-highlighted labels get.
	    linearLayout.setBackgroundColor(Color.parseColor("#88320132"));
	} else {
	    if (!"TESORERIA".equals(this.labels[position])) {
		// With mode 0 or below, every label other than VOLVER and TESORERIA gets the styled
		// drawable. Each listed mode group highlights only its own label (DEPOSITOS, COMPRAS or
		// VENTAS) and flattens the rest. A mode outside the groups, such as 16, styles them all.
		if (this.mode > 0) {
		    // For example, mode 6 gives DEPOSITOS tesoreria_button_style, while COMPRAS and VENTAS
		    // get #88320132.
		    if ((this.mode == 15) || (this.mode == 5) || (this.mode == 6) || (this.mode == 7) || (this.mode == 8)) {
			if ("DEPOSITOS".equals(this.labels[position])) {
			    linearLayout.setBackgroundResource(R.drawable.tesoreria_button_style);
			} else {
			    linearLayout.setBackgroundColor(Color.parseColor("#88320132"));
			}
		    } else if ((this.mode == 1) || (this.mode == 3) || (this.mode == 9) || (this.mode == 10) || (this.mode == 11)) {
			if ("COMPRAS".equals(this.labels[position])) {
			    linearLayout.setBackgroundResource(R.drawable.tesoreria_button_style);
			} else {
			    linearLayout.setBackgroundColor(Color.parseColor("#88320132"));
			}
		    } else if ((this.mode == 2) || (this.mode == 4) || (this.mode == 12) || (this.mode == 13) || (this.mode == 14)) {
			if ("VENTAS".equals(this.labels[position])) {
			    linearLayout.setBackgroundResource(R.drawable.tesoreria_button_style);
			} else {
			    linearLayout.setBackgroundColor(Color.parseColor("#88320132"));
			}
		    } else {
			linearLayout.setBackgroundResource(R.drawable.tesoreria_button_style);
		    }
		} else {
		    linearLayout.setBackgroundResource(R.drawable.tesoreria_button_style);
		}
	    }
	}
	TextView textView = new TextView(this.context);
	
	
	// Heights are passed straight to LayoutParams, so they are pixels, not dp. In portrait,
	// widthDp of 360 or more gives 148 and anything below gives 58. In landscape, below 360 gives
	// 48.
	if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		// In landscape, widths of 360 and above give 78.
		if(widthDp<360){
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48));
		}else{
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 78));
		}
	}else{
		if(widthDp == 360){
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 148));
		}else if(widthDp >360){
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 148));
		}else{
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 58));
		}
	}

	
	// The TESORERIA cell shows no text unless it is portrait and widthDp is at least 361, where
	// the larger icon branch sets it.
	if(!"TESORERIA".equals(this.labels[position])){
		// Labels are shown exactly as passed, and the equals checks here are case sensitive.
		textView.setText(this.labels[position]);
	}
	
	textView.setTextColor(Color.WHITE);
	textView.setGravity(Gravity.CENTER);
	
	// Landscape never gives TESORERIA an icon or text, so that cell is a blank 48 or 78 pixels
	// high.
	if(context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){
		if("TESORERIA".equals(this.labels[position])){
			// Below 361 the small icon is used. Below 321 the padding shrinks from 30/10 to 5/5.
			if(widthDp<361){
				textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icono_tes_30x30, 0, 0);
				if(widthDp<321){
					// setPadding replaces all four sides, so left and right become 0.
					textView.setPadding(0, 5, 0, 5);
				}else{
					textView.setPadding(0, 30, 0, 10);
				}
			}else{
				textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icono_tes_50x50, 0, 0);
				// This is the only branch that shows the TESORERIA label.
				textView.setText(this.labels[position]);
				textView.setPadding(0, 10, 0, 10);
			}
		}
	}
	
	// The layout holds exactly one child, the label.
	linearLayout.addView(textView);
	return linearLayout;
	}
    }
