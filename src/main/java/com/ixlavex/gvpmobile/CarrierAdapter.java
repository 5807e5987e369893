/*
 * Builds one coloured tile per carrier entry for a grid. Each entry is a "NAME;;label" string,
 * split into a carrier key and the text shown. For a new tile, getView sets its size from the
 * entry count, the orientation and the static screen sizes in InicioFragment. On every call it
 * then sets the label, a top icon and a background colour chosen by the upper-cased key. getItem
 * and getItemId return fixed null and 0, so tiles are told apart only by position.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class CarrierAdapter extends BaseAdapter {

  private String[] items;
  /**
   * Holds the split of the entry being bound; each getView call overwrites it and reads it only
   * within that call.
   */
  private String[] parts;
  /**
   * Width value given by the caller, compared below against 321, 360, 400 and 480.
   */
  private int screenWidth;

  private Context context;

  public CarrierAdapter(Context context, String[] items, int screenWidth) {
    this.context = context;
    this.items = items;
    this.screenWidth = screenWidth;
  }

  @Override
  public final int getCount() {
    return items.length;
  }

  @Override
  public final Object getItem(int i) {
    return null;
  }

  @Override
  public final long getItemId(int i) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
	  
	TextView cTextView;
    // Each entry needs non-empty text after ";;", because parts[1] is read and String.split drops
    // trailing empty parts; "NAME;;Text" gives {"NAME", "Text"}.
    parts = items[position].split(";;");
    // Sizes are set only when a new TextView is made; a recycled view keeps its size and only gets
    // text, icon and colour reset below.
    if (convertView == null) {
      cTextView = new TextView(context);
      if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Landscape with one to three entries gives nearly full-height tiles, e.g. screenHeight
        // 480 gives 480-90 = 390, or 480-48 = 432 when the widths are 480 and 800.
        if (items.length == 1 || items.length == 2 || items.length == 3) {  
          cTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          if (screenWidth == 480 && InicioFragment.screenWidth == 800) {
            cTextView.setMinimumHeight(InicioFragment.screenHeight-48);
          }
          else {
            cTextView.setMinimumHeight(InicioFragment.screenHeight-90);
          }
          // Splits the full screen width evenly: three entries at width 1280 give 1280/3 = 426
          // each, with integer division dropping the remainder.
          int fit = InicioFragment.screenWidth/items.length;
          cTextView.setMinimumWidth(fit); 
        }
        else {
          cTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          // Four or more entries in landscape give tiles about half the screen high, e.g.
          // screenHeight 720 gives 720/2-42 = 318 in the default branch.
          if (screenWidth == 480 && InicioFragment.screenWidth == 800) {
            cTextView.setMinimumHeight(InicioFragment.screenHeight/2-29);
          }
          else if (screenWidth == 360 && InicioFragment.screenWidth == 1280) {
            cTextView.setMinimumHeight(InicioFragment.screenHeight/2-90);
          }
          else {
            cTextView.setMinimumHeight(InicioFragment.screenHeight/2-42);
          }
          // This check runs after the chain above, so for widths below 321 its value replaces
          // whichever height that chain chose.
          if (screenWidth < 321) {
            cTextView.setMinimumHeight(InicioFragment.screenHeight/2-42);
          }
          int fit = InicioFragment.screenWidth/items.length;
          cTextView.setMinimumWidth(fit);        
        }
      }
      else {
    	  // Portrait with more than three entries uses the height minus its half minus 200 or 120,
    	  // e.g. 1280-640-120 = 520; an odd 801 gives 801-400-120 = 281.
    	  if (items.length != 1 && items.length != 2 && items.length != 3) {  
    		  	if (screenWidth == 360) {
    		  		cTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    		  		cTextView.setMinimumHeight(InicioFragment.screenHeight-(InicioFragment.screenHeight/2)-200);
    		      }
    		  	else {
    		  		cTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    		  		cTextView.setMinimumHeight(InicioFragment.screenHeight-(InicioFragment.screenHeight/2)-120);
    		  		}		
      
          int fit = InicioFragment.screenWidth/items.length;
          cTextView.setMinimumWidth(fit);       
        }
        else {
          // Portrait with one to three entries uses the height minus its half minus 100, or
          // height-48 when the widths are 480 and 800.
          cTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          if (screenWidth == 480 && InicioFragment.screenWidth == 800) {
            cTextView.setMinimumHeight(InicioFragment.screenHeight-48);
          }
          else {
            cTextView.setMinimumHeight(InicioFragment.screenHeight-(InicioFragment.screenHeight/2)-100);
          }
          int fit = InicioFragment.screenWidth/items.length;
          cTextView.setMinimumWidth(fit);
        } 
      }
    }
    else {
      cTextView = (TextView) convertView;
    }
    // From here on, steps apply to new and recycled views alike, so the label, colour, gravity,
    // icon and background always match the current entry.
    cTextView.setText(parts[1]);
    // Widths under 321 or exactly 360 get text size 8; other widths keep the TextView default
    // size.
    if (screenWidth < 321 || screenWidth == 360) {
      cTextView.setTextSize(8);
    }
    cTextView.setTextColor(Color.WHITE);
    cTextView.setGravity(Gravity.CENTER);

    int image = R.drawable.logochicocp;
    // Widths under 400 that show more than two entries use the smaller icon set. Keys are compared
    // upper-cased, so a key in any letter case matches, and unknown keys get each set's default
    // icon.
    if (screenWidth < 400 && items.length > 2) {   
      if ("MOVISTAR".equals(parts[0].toUpperCase())) {
        image = R.drawable.movistarsmaller;
      }
      else if ("CLARO".equals(parts[0].toUpperCase())) {
        image = R.drawable.claro_35x35;
      }
      else if ("PERSONAL".equals(parts[0].toUpperCase())) {
        image = R.drawable.personalsmaller;
      }
      else if ("NEXTEL".equals(parts[0].toUpperCase())) {
        image = R.drawable.nextelmini;
      }
      else if ("DIRECTV".equals(parts[0].toUpperCase())) {
        image = R.drawable.directvsmaller;
      }
      else if ("TUENTI".equals(parts[0].toUpperCase())) {
        image = R.drawable.tuentismaller;
      }
      else if ("GRANDT".equals(parts[0].toUpperCase())) {
        image = R.drawable.grandtsmaller;
      }
      else if ("SUBE".equals(parts[0].toUpperCase())) {
        image = R.drawable.subepromosmall;
      }
      else {
	        image = R.drawable.codigopagosmaller;
      }
    }
    else {
      if ("MOVISTAR".equals(parts[0].toUpperCase())) {
        image = R.drawable.movistarsmall;
      }
      else if ("CLARO".equals(parts[0].toUpperCase())) {
        image = R.drawable.clarosmaller;
      }
      else if ("PERSONAL".equals(parts[0].toUpperCase())) {
        image = R.drawable.personalw;
      }
      else if ("NEXTEL".equals(parts[0].toUpperCase())) {
        image = R.drawable.nextelw;
      }
      else if ("DIRECTV".equals(parts[0].toUpperCase())) {
        image = R.drawable.directvsmall;
      }
      else if ("TUENTI".equals(parts[0].toUpperCase())) {
        image = R.drawable.tuentismall;
      }
      else if ("GRANDT".equals(parts[0].toUpperCase())) {
        image = R.drawable.grandtsmall;
      }
      else if ("SUBE".equals(parts[0].toUpperCase())) {
        image = R.drawable.subepromo;
      }
      else {
	        image = R.drawable.logochicocp;
      }
    }
    // Puts the icon above the text at its intrinsic size.
    cTextView.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0); 
    // Default background for any key not matched below; this chain checks one more key than the
    // icon chains do.
    int colorToSet = Color.parseColor("#F66800");
    if ("MOVISTAR".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#004CD6");
    }
    else if ("CLARO".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#646464");
    }
    else if ("PERSONAL".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#000200");
    }
    else if ("NEXTEL".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#FF3900");
    }
    else if ("DIRECTV".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#003E6A");
    }
    else if ("TUENTI".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#558eb9");
    }
    else if ("GRANDT".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#004900");
    }
    else if ("SUBE".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#1B95C5");
    }
    else if ("CODIGOPAGOFACTURAS".equals(parts[0].toUpperCase())) {
    	colorToSet = Color.parseColor("#EEB800");
    }
    cTextView.setBackgroundColor(colorToSet);
    cTextView.setPadding(10,20,10,10);
    return cTextView;
  }
}
