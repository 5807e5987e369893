/*
 * Supplies an adapter-backed view with one tile per entry of a string array, where each entry is a
 * semicolon-separated record whose first field names a carrier. getView builds a fresh vertical
 * LinearLayout on every call and asks getCarrierIcon for a drawable matching that name. If the
 * lookup yields a drawable it shows an ImageView; if it yields 0 it shows the raw name as white
 * centered text. Tile height depends on the live orientation and on the screenWidthDp passed at
 * construction. getCarrierIcon also uses that width to choose between full-size and mini drawables
 * for several carriers.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CarrierIconAdapter extends BaseAdapter{
    private Context context;
    /**
     * Records in "name;..." form, of which only the text before the first semicolon is ever read;
     * the array is kept as passed, not copied.
     */
    private String[]items;
    /**
     * Scratch field overwritten by each getView call, so after any call it holds only the split of
     * the last row built and carries no per-row state.
     */
    private String[] parts;
    /**
     * Fixed at construction and never re-read, while orientation is read live on every getView;
     * after a width change the old value keeps deciding sizes until a new adapter is built.
     */
    private int screenWidthDp;

    public CarrierIconAdapter(Context context, String[] items, int screenWidthDp) {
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
        // Every row reports id 0, so ids cannot tell rows apart and only positions identify them.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call builds a new tile, so nothing from an earlier
        // row's view can carry into this one.
        LinearLayout linearMain = new LinearLayout(context);
        
        // An entry without ';' yields a one-element array holding the whole string, and a null
        // entry makes split throw, so every entry must be non-null here.
        parts = items[position].split(";");
        
        linearMain.setOrientation(LinearLayout.VERTICAL);
        linearMain.setGravity(Gravity.CENTER);
        linearMain.setBackgroundResource(R.drawable.vender_button_style);
        // 0 is the not-found marker from getCarrierIcon, since valid resource ids are nonzero; the
        // same lookup runs again below to obtain the id itself.
        if(this.getCarrierIcon(parts[0])!=0){
	        ImageView carrierImg = new ImageView(context);
	        
			// Heights are raw pixels, as LayoutParams takes them; e.g. landscape at 320 dp gives
			// 48 and at 400 dp gives 78, while portrait at 360 dp or more gives 148 and at 320 dp
			// gives 48.
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				if(screenWidthDp<360){
					carrierImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 48));
		        }else{
		        	carrierImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 78));
		        }
			}else{//Portrait
				if(screenWidthDp==360){
					carrierImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 148));
		        }else if(screenWidthDp>360){
		        	carrierImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 148));
		        }else{
		        	carrierImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 48));
		        }
			}
	        
	        carrierImg.setPadding(5, 5, 5, 5);
	        carrierImg.setImageResource(getCarrierIcon(parts[0]));
	        linearMain.addView(carrierImg);
        }else{
        
        	// Fallback when no drawable matches, so an unknown carrier still gets a tile showing
        	// its name.
        	TextView txt1 = new TextView(context);
        	
        	// Same heights as the icon, but in portrait any width other than exactly 360 also pins
        	// the text to 100 pixels wide; e.g. portrait at 411 dp gives 100 by 148, at 360 dp
        	// WRAP_CONTENT by 148.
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
		        	txt1.setLayoutParams(new LayoutParams(100, 148));
		        }else{
		        	txt1.setLayoutParams(new LayoutParams(100, 48));
		        }
			}
        	
        	txt1.setPadding(5, 5, 5, 5);
            txt1.setTextColor(Color.WHITE);
            txt1.setGravity(Gravity.CENTER);
            txt1.setText(parts[0].toString());
            linearMain.addView(txt1);
        }
        
        return linearMain;
	}
    
    /**
     * Maps a carrier name to a drawable id, comparing case-insensitively by upper-casing both
     * sides, so "claro" and "CLARO" both match Claro. Widths above 400 dp get the full-size "w"
     * drawables. At 400 dp or less, Personal, Nextel, Nuestro, Llamadas Net, Paysafecard, Teletel
     * and Veraz get "mini" variants, and the rest get the same drawables as wide screens. For
     * example, "Veraz" gives verazmini at 360 dp and verazw at 411 dp.
     */
    private int getCarrierIcon(String val){
        int carrierImg = 0;
        // Strictly greater, so exactly 400 dp falls into the mini branch.
        if(screenWidthDp>400){
	         // Mixed-case literals are upper-cased at run time; from AZULTEL on they are written
	         // upper-case already, which compares the same way.
	         if("Movistar".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.movistarw)!=null){
	        		carrierImg=R.drawable.movistarw;
	        	}
	         }else if("Claro".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.clarow)!=null){
	        		carrierImg=R.drawable.clarow;
	        	}
	         }else if("Personal".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.personalw)!=null){
	        		carrierImg=R.drawable.personalw;
	        	}
	         }else if("Nextel".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.nextelw)!=null){
	        		 carrierImg=R.drawable.nextelw;
	        	 }
	         }else if("Directv".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.directvw)!=null){
	        		carrierImg=R.drawable.directvw;
	        	}
	         }else if("Tuenti".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.quam)!=null){
	        		 carrierImg=R.drawable.tuentiw;
	        	 }
	         }else if("GranDT".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.grandtw)!=null){
	        		 carrierImg=R.drawable.grandtw;
	        	 }
	         }else if("Nuestro".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.nuestrow)!=null){
	        		 carrierImg=R.drawable.nuestrow;
	        	 }
	         }else if("AZULTEL".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.azultelw)!=null){
	        		 carrierImg=R.drawable.azultelw;
	        	 }
	         }else if("CROSSFONE".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.crossfonew)!=null){
	        		 carrierImg=R.drawable.crossfonew;
	        	 }
	         }else if("IDT".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.idtw)!=null){
	        		 carrierImg=R.drawable.idtw;
	        	 }
	         }else if("LLAMADAS NET".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.llamadanetw)!=null){
	        		 carrierImg=R.drawable.llamadanetw;
	        	 }
	         }else if("PAYSAFECARD".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.paysafecardw)!=null){
	        		 carrierImg=R.drawable.paysafecardw;
	        	 }
	         }else if("TELETEL".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.teletelw)!=null){
	        		 carrierImg=R.drawable.teletelw;
	        	 }
	         }else if("VERAZ".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.verazw)!=null){
	        		 carrierImg=R.drawable.verazw;
	        	 }
	         }
	        
        }else{
        	// Width of 400 dp or less; the first matching name wins and its id replaces the 0
        	// default.
        	if("Movistar".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.movistarw)!=null){
	        		carrierImg=R.drawable.movistarw;
	        	}
	         }else if("Claro".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.clarow)!=null){
	        		carrierImg=R.drawable.clarow;
	        	}
	         }else if("Personal".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.personalw)!=null){
	        		carrierImg=R.drawable.personalwmini;
	        	}
	         }else if("Nextel".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.nextelw)!=null){
	        		 carrierImg=R.drawable.nextelwmini;
	        	 }
	         }else if("Directv".toUpperCase().equals(val.toUpperCase())){
	        	if(context.getResources().getResourceName(R.drawable.directvw)!=null){
	        		carrierImg=R.drawable.directvw;
	        	}
	         }else if("Tuenti".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.quam)!=null){
	        		 carrierImg=R.drawable.tuentiw;
	        	 }
	         }else if("GranDT".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.grandtw)!=null){
	        		 carrierImg=R.drawable.grandtw;
	        	 }
	         }else if("Nuestro".toUpperCase().equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.nuestrow)!=null){
	        		 carrierImg=R.drawable.nuestrowmini;
	        	 }
	         }else if("AZULTEL".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.azultelw)!=null){
	        		 carrierImg=R.drawable.azultelw;
	        	 }
	         }else if("CROSSFONE".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.crossfonew)!=null){
	        		 carrierImg=R.drawable.crossfonew;
	        	 }
	         }else if("IDT".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.idtw)!=null){
	        		 carrierImg=R.drawable.idtw;
	        	 }
	         }else if("LLAMADAS NET".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.llamadanetw)!=null){
	        		 carrierImg=R.drawable.llamadanetmini;
	        	 }
	         }else if("PAYSAFECARD".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.paysafecardw)!=null){
	        		 carrierImg=R.drawable.paysafecardmini;
	        	 }
	         }else if("TELETEL".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.teletelw)!=null){
	        		 carrierImg=R.drawable.teletelmini;
	        	 }
	         }else if("VERAZ".equals(val.toUpperCase())){
	        	 if(context.getResources().getResourceName(R.drawable.verazw)!=null){
	        		 carrierImg=R.drawable.verazmini;
	        	 }
	         }
        }
        
        
        // Stays 0 when no name matched, which getView treats as "no icon" and answers with a text
        // tile.
        return carrierImg;
    }
}
