/*
 * Suggestions menu shown beside the suggestion form. It wraps its inflated layout in a FrameLayout
 * it owns, so that on rotation it can drop and reinflate that layout in place. setupViews binds
 * the grid, the optional Volver row and the option list for the current orientation. On each
 * configuration change it also puts a new SugerenciaFragment in R.id.containerV, which restores
 * any draft saved under CnfCh_Sugerencia.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

public final class SugerenciasMenuFragment extends Fragment
{
	
     SharedPreferences preferences;
   /**
    * Root view returned by onCreateView; its only child is swapped on each configuration change.
    */
   FrameLayout container;
    FragmentManager fragmentManager;
    GridView gridMenu;
    LinearLayout ingresoLayout;
    LinearLayout volverLayout;
    
    /**
     * Landscape lists only "AGREGAR", and portrait lists three items. SugerenciasMenuItemClickListener
     * switches on these positions, so both must change together.
     */
    private void setupViews(View view)
    {
        gridMenu = (GridView)view.findViewById(R.id.gridviewMenu);
        ingresoLayout = (LinearLayout)view.findViewById(R.id.llIngreso);
        volverLayout = (LinearLayout)view.findViewById(R.id.llVolver);
        
        // The Volver row may be absent from the inflated layout, in which case it is skipped.
        if(volverLayout != null){
        volverLayout.setOnClickListener(new VolverClickListener(this));
         }
      
        // Kept from the first call, so later calls reuse the same manager.
        if(fragmentManager == null)
            fragmentManager = getFragmentManager();
              
          String[] menuOptions;
           Configuration orientation = getActivity().getResources().getConfiguration();
           if(orientation.orientation  == Configuration.ORIENTATION_LANDSCAPE){
               menuOptions = (new String[] {
                   "AGREGAR"
               });
           } else{
        	   menuOptions = (new String[] {
                   "SUGERENCIAS", "AGREGAR","VOLVER"
               });
           }
        // smallestScreenWidthDp does not change on rotation, so SugerenciasMenuAdapter's 360dp thresholds
        // vary only by device and orientation.
        gridMenu.setAdapter(new SugerenciasMenuAdapter(getActivity(), menuOptions, getResources().getConfiguration().smallestScreenWidthDp));
        gridMenu.setOnItemClickListener(new SugerenciasMenuItemClickListener(this));
        
        
        
    }
     
     public final void onConfigurationChanged(Configuration newConfig)
     {
     	super.onConfigurationChanged(newConfig);
     	
         // Clears the old layout so the container holds only the reinflated one.
         container.removeAllViews();          
     	LayoutInflater inflater = LayoutInflater.from(getActivity());
         // Inflated with no parent, so the XML root's layout parameters are dropped and the
         // FrameLayout's defaults apply when it is added.
         View inflatedView = inflater.inflate(R.layout.sugerencias_fragment,null);
         setupViews(inflatedView);
     	container.addView(inflatedView); 
     	SugerenciaFragment fragment = new SugerenciaFragment();
         FragmentTransaction ft = this.getFragmentManager().beginTransaction();
         // A fresh form replaces the old one in R.id.containerV. Its onCreateView picks up the
         // draft from preferences.
         ft.replace(R.id.containerV, fragment);  
         ft.commit();
     	
     }
  
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
    {
        View view = null;

        // No parent means the fragment has no UI, so null is returned.
        if (group == null)
            return null;
        // The instance, with its container and fragmentManager fields, survives configuration
        // changes; onConfigurationChanged reuses the container.
        setRetainInstance(true);
            this.preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);  
            container = new FrameLayout(getActivity());
            LayoutInflater Inflater = LayoutInflater.from(getActivity());
            container.removeAllViews();
            // Inflated against group for its layout parameters but not attached, because the
            // FrameLayout becomes its parent.
            view = Inflater.inflate(R.layout.sugerencias_fragment, group, false);
            setupViews(view);
           container.addView(view);
          
              return container;
   
    }
}
