/*
 * Grid adapter for top-up products. Each item is a "name;type" string, and getView draws it as a
 * centered tile with a drawable picked from the name. The tile's size comes from the orientation
 * and the smallest screen width in dp passed to the constructor. getItem returns the raw string,
 * which the tap listener splits again.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class RecargaProductosAdapter extends BaseAdapter {
    // Keep reference to context
    private Context context;
    private String items[];
    /**
     * Scratch array rewritten on every getView call; it holds only the current item's parts.
     */
    private String partes[];
    private int screenWidth;

    public RecargaProductosAdapter(Context context, String items[], int screenWidth) {
	this.context = context;
	this.items = items;
	this.screenWidth = screenWidth;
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
	// Every item reports id 0, so callers must go by position.
	return 0;
    }

    // Return the view for each item in the menu
    public View getView(int position, View convertView, ViewGroup parent) {

	// A fresh layout is built on every call, and convertView is never reused.
	LinearLayout layout = new LinearLayout(context);
	// separa el item en partes; la parte 0 indica la imagen a mostrar
	partes = items[position].split(";");

	layout.setOrientation(LinearLayout.VERTICAL);
	layout.setGravity(Gravity.CENTER);

	// set buttons style
	layout.setBackgroundResource(R.drawable.vender_button_style);

	// Create a ImageView for Buttons 
	ImageView imageView = new ImageView(context);

	// Heights are plain pixel values. Landscape gives 48 below width 360 and 78 otherwise;
	// portrait gives 148 from 360 up and 48 below. Example: width 320 in portrait gives 48.
	if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

	    if(screenWidth < 360) {
		imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 48));
	    } else {
		imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 78));
	    }		

	}		       
	else {

	    if(screenWidth == 360) {		
		imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 148));
	    }
	    else if(screenWidth > 360) {		
		imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 148));
	    }
	    else {		
		imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 48));
	    }

	}

	imageView.setPadding(10, 10, 10, 10);

	// Set image src

	String empresa = partes[0];    			
	// Only part 0, the name, is compared, and case must match exactly; any name outside the chain,
	// including an empty one, falls back to R.drawable.logochicocp.
	int imageResource =	"Movistar".equals(empresa) ? R.drawable.movistarw :
	    "Claro".equals(empresa) ? R.drawable.clarow :
		"Personal".equals(empresa) ? R.drawable.personalw :
		    "Nextel".equals(empresa) ? R.drawable.nextelw :
			"Directv".equals(empresa) ? R.drawable.directvw :
			    "Tuenti".equals(empresa) ? R.drawable.tuentiw :
		    		"GranDT".equals(empresa) ? R.drawable.grandtw :
		    		    "Nuestro".equals(empresa) ? R.drawable.nuestrow :
			    			R.drawable.logochicocp;
	
	imageView.setImageResource(imageResource);


	layout.addView(imageView);
	return layout;
    }
}
