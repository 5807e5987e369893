/*
 * Text-only counterpart of CarrierIconAdapter. Each entry is a semicolon-separated record, and
 * getView shows its first field as white centered text in a freshly built LinearLayout tile. The
 * tile is sized by the live orientation and the screen width given at construction. Null entries
 * are tolerated and yield an empty, unstyled layout rather than an exception.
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

public final class TextItemAdapter extends BaseAdapter{
    private Context context;
    private String[]items;
    /**
     * Overwritten by each getView call, so it holds only the last row's split.
     */
    private String[] parts;
    private int screenWidthDp;

    public TextItemAdapter(Context context, String[] items, int screenWidthDp) {
        this.context = context;
        this.items = items;
        this.screenWidthDp = screenWidthDp;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int i) {
        // All rows share id 0, so only positions tell them apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearMain = new LinearLayout(context);
        TextView txt1 = new TextView(context);
        
        // A null entry skips styling too, so that row gets no background, no gravity and no child.
        if(items[position] != null){
             parts = items[position].split(";");
        	 txt1.setText(parts[0]);
        	
	        linearMain.setOrientation(LinearLayout.VERTICAL);
	        linearMain.setGravity(Gravity.CENTER);
	        linearMain.setBackgroundResource(R.drawable.vender_button_style);
	        
	        // Heights in pixels: landscape under 360 dp gives 48, otherwise 78; portrait at 360 dp
	        // or more gives 148, under 360 dp 48. Unlike the icon adapter's text fallback, width
	        // is always WRAP_CONTENT.
	        if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				if(screenWidthDp<360){
					txt1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 48));
		        }else{
		        	txt1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 78));
		        }
			}else{//Portrait
				if(screenWidthDp==360){
					txt1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 148));
		        }else if(screenWidthDp>360){
		        	txt1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 148));
		        }else{
		        	txt1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 48));
		        }
			}

	        txt1.setTextColor(Color.WHITE);
	        txt1.setGravity(Gravity.CENTER);
	        linearMain.addView(txt1);
        }
        return linearMain;
	}
}
