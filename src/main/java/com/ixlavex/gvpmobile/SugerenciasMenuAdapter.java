/*
 * Feeds the suggestions menu grid from a plain string array. Each cell is a centered white label
 * whose pixel height follows orientation and screenWidthDp. In wide portrait, the SUGERENCIAS cell
 * also gets an idea icon above its text.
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
 * Builds every cell anew, ignoring the recycled view: a centered label on a background with alpha
 * 0x88, about 53% opaque.
 */
public final class SugerenciasMenuAdapter extends BaseAdapter
{
  /**
   * items is stored as given and its length becomes the cell count, so a null array makes getCount
   * throw.
   */
  public SugerenciasMenuAdapter(Context context, String[] items, int screenWidthDp)
  {
    this.context = context;
    this.items = items;
    this.screenWidthDp = screenWidthDp;
  }

  private Context context = null;
  private String[] items = null;
  /**
   * It is used only to pick heights and the icon, with 360 as the threshold.
   */
  private int screenWidthDp = 0;

  public final int getCount() {
    return items.length;
  }

  public final Object getItem(int i) {
    // Returns the label itself, and an index outside the array throws.
    return items[i];
  }

  /**
   * Every item reports id 0, so ids cannot tell items apart.
   */
  public final long getItemId(int i) {
    return 0L;
  }

  public final View getView(int i, View convertView, ViewGroup parent) {
    LinearLayout linearlayout = new LinearLayout(context);
    linearlayout.setOrientation(LinearLayout.VERTICAL);
    linearlayout.setGravity(Gravity.CENTER);
    linearlayout.setBackgroundColor(Color.parseColor("#88C0980A"));

    TextView textview = new TextView(context);
    if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE)
    {
    // Heights are raw pixels and width is WRAP_CONTENT (-2). Landscape uses 48 below 360dp and 78
    // from 360dp up. Portrait uses 148 above 360dp and 48 otherwise, so at exactly 360dp portrait
    // gets 48 and landscape 78.
    if(screenWidthDp<360){
        textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48));
    }else
    {
    	textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 78));
    }
    }else
    {if(screenWidthDp>360){
        textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 148));
    }else
    {
    	textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48));
    }}
    textview.setPadding(5, 5, 5, 5);

    // The label is shown as given. The SUGERENCIAS check below needs this exact upper-case text.
    textview.setText(items[i]);

    textview.setTextColor(Color.WHITE);
    textview.setGravity(Gravity.CENTER);
    
    // Re-reads the configuration, which gives the same value as the orientation check above.
    Configuration orientation = context.getResources().getConfiguration();  
    // Only the "SUGERENCIAS" cell, in portrait, wider than 360dp, gets the icon above its text.
    // The padding is replaced to leave 20px at the top.
    if(orientation.orientation == Configuration.ORIENTATION_PORTRAIT 
    	&& "SUGERENCIAS".equals( items[i])
    	&& screenWidthDp>360)
    {
    	
    	textview.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.idea50x50, 0, 0);
    	// setPadding replaces all four sides, so the earlier 5px padding is gone and left, right
    	// and bottom become 0.
    	textview.setPadding(0,20,0,0);
    	
    }
    
    linearlayout.addView(textview);
    return linearlayout;
  }
}
