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
 * <h1> Menu button adapter </h1>
 * <p>
 * This adapter is used to display the menu buttons.
 * </p>
 */
public final class MenuButtonAdapter extends BaseAdapter {
	
	/**
	 * Application context.
	 */
	private Context context;
	
	/**
	 * String array containing the menu items, according to the menuType 
	 */
	private String[] items;
	
	/**
	 * Size of the device's screen.
	 */
	private int screenWidth;
	
	/**
	 * Menu display type
	 */
	private int menuType;

	/**
	 * Adapter class constructor
	 * @param context Application context
	 * @param items Content of the menu items
	 * @param screenWidth Width of the device screen
	 * @param menuType Menu display type; selects which item keeps the button style.
	 */
	public MenuButtonAdapter(Context context, String[] items,int screenWidth,int menuType) {
		this.context = context;
		this.items = items;
		this.screenWidth = screenWidth;
		this.menuType = menuType;

	}

	/**
	 * This method tells the Grid View how many items this menu has
	 * @return Length of the item array.
	 */
	@Override
	public int getCount() {
		return items.length;
	}

	/**
	 * This method returns the item at the given position
	 * @return Item at the position.
	 */
	@Override
	public Object getItem(int position) {
		return items[position];
	}

	/**
	 * This method returns the item ID.
	 * @return 0.
	 */
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so callers must identify items by position, not by id.
		return 0;
	}

	/**
	 * Creates the view for the menu item at the given position. It sets the layout to
	 * vertical and centers items within the layout. Then, it sets the respective
	 * background as needed 
	 * @return LinearLayout to be displayed on the device screen
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout gridView;
		// convertView is not reused, so each call builds a new layout and a new text view.
		gridView = new LinearLayout(context);
		gridView.setOrientation(LinearLayout.VERTICAL);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		

		// In case it's a "VOLVER" button we change the background
        if("VOLVER".equals(items[position])){
        	// "VOLVER" always gets the plain color, whatever the menu type. Item matches are exact
        	// and case-sensitive.
        	gridView.setBackgroundColor(Color.parseColor("#88002B5A"));
        // If it's the "ADMIN" button, we skip it.
        } else if ("ADMIN".equals(items[position])){
        // Skip it.
        } else {
        	// For most menu types one item keeps the button style and the rest get the plain
        	// color. Type 0 and unlisted types give every item the button style.
        	switch(menuType){
            case 0:{
            	gridView.setBackgroundResource(R.drawable.sistema_button_style);
                break;
            }
            case 1: case 4: case 5: case 9:
            	// For example, with type 4 only "RECLAMOS" is styled as a button.
            	if("RECLAMOS".equals(items[position])){
            		gridView.setBackgroundResource(R.drawable.sistema_button_style);
            	}else{
            		gridView.setBackgroundColor(Color.parseColor("#88002B5A"));
            	}
            	break;
            case 2:
            	if("ACTUALIZAR".equals(items[position])){
            		gridView.setBackgroundResource(R.drawable.sistema_button_style);
            	}else{
            		gridView.setBackgroundColor(Color.parseColor("#88002B5A"));
            	}
            	break;
            case 3: case 6: case 7: case 8: case 10:
            	if("CUENTAS".equals(items[position])){
            		gridView.setBackgroundResource(R.drawable.sistema_button_style);
            	}else{
            		gridView.setBackgroundColor(Color.parseColor("#88002B5A"));
            	}
            	break;
            case 11:
            	if("CAMBIO CLAVE".equals(items[position])){
            		gridView.setBackgroundResource(R.drawable.sistema_button_style);
            	}else{
            		gridView.setBackgroundColor(Color.parseColor("#88002B5A"));
            	}
            	break;

            default:{
            	gridView.setBackgroundResource(R.drawable.sistema_button_style);
            }
        }
		}
        // Create the text view.
        TextView textView = new TextView(context);
        // Heights are raw pixels, and screenWidth is compared in whatever unit the caller passed. In
        // landscape, below 360 gives 48 and anything else gives 78.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	if(screenWidth < 360 ){
        		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48));
        	}else{
        		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 78));
        	}
        } else {
        	// In portrait, 360 and above gives 148 and below gives 58. For example, 320 gives 58.
        	if(screenWidth == 360){
        		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 148));
        	} else {
        		if(screenWidth > 360){
        			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 148));
        		}else{
        			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 58));
        		}
        	}
        }

        // "ADMIN" gets no text and no side padding here. Only the portrait branch below may add
        // its label.
        if(!"ADMIN".equals(items[position])){
        	textView.setText(items[position]);
        	textView.setPadding(5, 0, 5, 0);
        }
    	textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // ADMIN BUTTON
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && "ADMIN".equals(items[position])){
        	// Portrait only. Up to 360 shows the small icon with no text, with padding 5/5 below
        	// 321 and 30/10 otherwise. Wider screens show the large icon with its label. In
        	// landscape the "ADMIN" tile stays empty.
        	if(screenWidth < 361){
        		textView.setCompoundDrawablesRelativeWithIntrinsicBounds( 0, R.drawable.icono_admin_30x30, 0, 0);
        		if(screenWidth < 321){
        			textView.setPadding(0,5, 0, 5);
        		}else{
        			textView.setPadding(0,30, 0, 10);
        		}
        	}else{
        		textView.setCompoundDrawablesRelativeWithIntrinsicBounds( 0, R.drawable.icono_admin_50x50, 0, 0);
        		textView.setText(items[position]);
            	textView.setPadding(0,10, 0, 10);
        	}
        }
        
        gridView.addView(textView);

		return gridView;
	}
}
