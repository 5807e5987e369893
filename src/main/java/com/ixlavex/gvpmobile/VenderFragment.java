/*
 * Shows the sale menu as a grid inside a FrameLayout that the fragment creates itself, so a
 * configuration change can swap the inflated child while the same root view stays in place.
 * onCreateView and onConfigurationChanged both inflate vender_fragment and pass it to initViews,
 * which wires the grid and clears the saved draft fields. All state lives in the shared
 * "AUTHENTICATION_FILE_NAME" preferences. onCreateView resets "CnfCh_IndexSelectedVen" to -1, and
 * onConfigurationChanged reads it back to decide which sale screen should replace containerV.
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

public class VenderFragment extends Fragment {

	/**
	 * The root returned by onCreateView, kept so onConfigurationChanged can replace only its child
	 * view.
	 */
	FrameLayout rootLayout;
	LinearLayout ingresoLayout;
	LinearLayout volverLayout;
	GridView menuGrid;
	FragmentManager fragmentManager;
	SharedPreferences authPref;
	SharedPreferences mPrefs;

	/**
	 * Called after each inflation, so the view fields and listeners always point at the newest
	 * layout.
	 */
	private void initViews(View v)
	{
		// Aca cargo todo lo mismo que hago en "onCreateView"
		// Obtengo el GridView
		menuGrid = (GridView) v.findViewById(R.id.gridviewMenu);
		
		String[] menuTexts = {"VENTA", "RECARGA", "PINES", "VOLVER","COBROS"};
		
		ingresoLayout = (LinearLayout) v.findViewById(R.id.llIngreso);
		volverLayout = (LinearLayout) v.findViewById(R.id.llVolver);

		if(volverLayout != null) {
			volverLayout.setOnClickListener(new VenderVolverClickListener(this));
		}

		// Assigned only on the first call; later calls keep the manager that was obtained then.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
	    
		String[] menuTexts_Landscape = {"RECARGA", "PINES","COBROS"};
		String[] menuTextsShow = null;
		
		// En Landscape muestro solo algunas opciones del menú
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuTextsShow = menuTexts_Landscape;
		} else {
			menuTextsShow = menuTexts;
		}

		authPref = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_PRIVATE);
		
		// The adapter also receives the stored screen index, which defaults to 0 when it is
		// absent.
		menuGrid.setAdapter(new VentaMenuAdapter(getActivity(), menuTextsShow, getResources().getConfiguration().smallestScreenWidthDp,authPref.getInt("CnfCh_IndexSelectedVen",0) ));
		
		String productosRecargas = authPref.getString("Productos_Recarga", "");
		String[] productosRecargaLists = productosRecargas.split(";;");
		String[] productoSeleccionado_merger = new String[productosRecargaLists.length];
		
		// An entry with fewer than three "¡" fields, such as the one empty entry of an empty
		// "Productos_Recarga", leaves its slot null.
		for (int i=0; i < productosRecargaLists.length; i++) {
			String strData = productosRecargaLists[i].toString();
			String[] strData2 = strData.split("¡");

			if (strData2.length > 2) {
				// Example: an entry "x¡12¡AR" stores "12;AR".
				productoSeleccionado_merger[i] = strData2[1] + ";" + strData2[2];
			}
		}			
		
		mPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
				Context.MODE_APPEND);

		// Clears the amount, area, number, document and code drafts. With these keys gone, a
		// screen such as VenderDocumentoFragment restores empty fields, or D.N.I. as the document
		// type, instead of old input.
		SharedPreferences.Editor prefsEditor = mPrefs.edit();

		// Borro los datos relacionados a la configuración para comenzar de cero
		prefsEditor.remove("CnfCh_RecMonto");
		prefsEditor.remove("CnfCh_RecArea");
		prefsEditor.remove("CnfCh_RecNumero");
		
		prefsEditor.remove("CnfCh_DocMonto");
		prefsEditor.remove("CnfCh_DocTipoDoc");
		prefsEditor.remove("CnfCh_DocNumDoc");
		
		prefsEditor.remove("CnfCh_CodMonto");
		prefsEditor.remove("CnfCh_CodCodigo");
		
		prefsEditor.commit();
		
		menuGrid.setOnItemClickListener(new VenderGridItemClickListener(this));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//inflate layout
		
		rootLayout.removeAllViews();
		// Inflated with no parent because it is added to rootLayout by hand after initViews has
		// wired it.
		View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.vender_fragment, null);

		initViews(v1);

		rootLayout.addView(v1);
        
        // Leo el Archivo de configuración a ver si tengo en donde quede antes de que se interrumpa
        authPref = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_PRIVATE);
        
        // A value above 0 means a sale screen was open, and the chain below reopens it. 1 opens
        // recharge products, 2 recharge, 3 document, 4 code, 5 product picker, 6 company grid, 7
        // pin and 8 services. The -1 written by onCreateView, or 0, keeps the menu, and so does
        // any other value. For example, VenderDocumentoFragment writes 3 when it builds its view,
        // so this branch brings it back.
        if (authPref.getInt("CnfCh_IndexSelectedVen", -1) > 0) {
        	if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 8) {
				Fragment newFragment = new VenderServiciosFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();
        	} else if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 1) {
        		Fragment newFragment = new VenderRecargaProductosFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();
        	} else if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 2) {
				Fragment newFragment = new VenderRecargaFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();
        	} else if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 3) {
				Fragment newFragment = new VenderDocumentoFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();
        	} else if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 4) {
				Fragment newFragment = new VenderCodigoFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();        		
			} else if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 5) {
				Fragment newFragment = new ProductPickerFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();        		
			} else if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 6) {
				Fragment newFragment = new CompanyGridFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();
			}
			else if (authPref.getInt("CnfCh_IndexSelectedVen",0) == 7) {
				Fragment newFragment = new VenderPinFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.containerV, newFragment).commit();
			}
        }
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
    	// Without a container no view is built, and every field set below stays unset.
    	if (container == null)
    	{
    	    return null;
    	}
    	
		mPrefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
	            Context.MODE_PRIVATE);

        // The instance and its fields survive activity recreation, so rootLayout still exists when
        // onConfigurationChanged runs.
        setRetainInstance(true);

        authPref = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME",
                Context.MODE_APPEND);
        // The editor is taken from the MODE_APPEND handle, but it writes to the same file that
        // mPrefs reads.
        SharedPreferences.Editor prefsEditor = authPref.edit();

        // Creo nuevo frame para que cargue de acá para arriba
        rootLayout = new FrameLayout(getActivity());
        LayoutInflater layoutInf = LayoutInflater.from(getActivity());

        rootLayout.removeAllViews();
        // The container supplies layout params only. The view is attached to rootLayout, not to
        // the container.
        View v = layoutInf.inflate(R.layout.vender_fragment, container,false);

        // Reinicio el Index, que se usa para reabrir la última pantalla antes de que se interrumpa
        prefsEditor.putInt("CnfCh_IndexSelectedVen", -1);
		prefsEditor.remove("CnfCh_RecMonto");
		prefsEditor.remove("CnfCh_RecArea");
		prefsEditor.remove("CnfCh_RecNumero");
		
		prefsEditor.remove("CnfCh_DocMonto");
		prefsEditor.remove("CnfCh_DocTipoDoc");
		prefsEditor.remove("CnfCh_DocNumDoc");
		
		prefsEditor.remove("CnfCh_CodMonto");
		prefsEditor.remove("CnfCh_CodCodigo");
        
        prefsEditor.commit();
                
        initViews(v);
       
        rootLayout.addView(v);
        
        return rootLayout;
    }    

}
