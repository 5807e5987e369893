/*
 * Home screen that shows promoted products from the Productos_Promo preference in a grid.
 * onCreateView shows a blocking progress dialog, wraps the inflated layout in a FrameLayout and
 * calls setupViews, which fills the grid and dismisses the dialog. On a configuration change the
 * FrameLayout's child is replaced by a freshly inflated layout passed through setupViews again.
 * Screen width and height are written to the static fields on each setup.
 */
package com.ixlavex.gvpmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

public class InicioFragment extends Fragment {

	GridView gridView;
	LinearLayout ingresoLayout;
	ProgressDialog progressDialog;
	FragmentManager fragmentManager;

	SharedPreferences prefs;

	String productoNombre, productoDetalle, productoCodigo;
	String productosPromo;
	String[] productosPromoList, productoParts;
	String[] gridItems = null;
	
	public static int screenWidth;
	public static int screenHeight;

	FrameLayout container;

	// Method to handle views of inicio_fragment (gridView, ingresoLayout)
	private void setupViews(View pRootView) {
		
		prefs = getActivity().getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		gridView = (GridView) pRootView.findViewById(R.id.gridview);
		ingresoLayout = (LinearLayout) pRootView
				.findViewById(R.id.llIngreso);
		ingresoLayout
				.setOnClickListener(new InicioButtonClickListener(this));
		
		productosPromo = prefs.getString(
				"Productos_Promo", "");
		
		// Entries are separated by ;; and each is name¡code with an optional third ¡ part for the
		// detail.
		productosPromoList = productosPromo.split(";;");

		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}

		productoCodigo = "";
		productoNombre = "";
		productoDetalle = "";
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		
		params.height = GridView.LayoutParams.FILL_PARENT;
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(GridView.LayoutParams.FILL_PARENT);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		
		// An empty Productos_Promo still splits into one empty entry: one column is chosen, that
		// entry has no ¡, gridItems[0] stays null and no adapter is set.
		if (productosPromoList.length > 0) {
			
			// One item uses 1 column, 2 or 4 use 2, any other count 3; e.g. 5 items give 3
			// columns.
			if (productosPromoList.length == 1) {
				gridView.setNumColumns(1);
			}else if (productosPromoList.length == 2 || productosPromoList.length == 4) {
				gridView.setNumColumns(2);
			}else {
				gridView.setNumColumns(3);
			}
			
			gridItems = new String[productosPromoList.length];
			for (int i = 0; i < productosPromoList.length; i++) {
				
				productoParts = productosPromoList[i].split("¡");
				
				// Entries without a code part leave their grid slot null.
				if (productoParts != null && productoParts.length > 1) {
					productoNombre = productoParts[0];
					productoCodigo = productoParts[1];
					
					if (productoParts.length > 2) {
						productoDetalle = productoParts[2];
					}else {
						productoDetalle = "";
					}								
					
					gridItems[i] = "";
					// Rejoins the parts with ;; and an empty detail when absent, e.g. A¡5 becomes
					// A;;5;;.
					gridItems[i] = gridItems[i].concat(productoNombre).concat(";;").concat(productoCodigo).concat(";;").concat(productoDetalle);								
				}
			}
			
			// The adapter is set only when the first entry produced an item.
			if (gridItems.length > 0 && gridItems[0] != null){
				gridView.setAdapter(new CarrierAdapter(getActivity(),
						gridItems, getResources().getConfiguration().smallestScreenWidthDp));
			}
			
			gridView.setOnItemClickListener(new PromotionItemClickListener(this));
		}
		
		// progressDialog is created in onCreateView, which must run before any setupViews call.
		progressDialog.dismiss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Swapping the container's child re-inflates the layout for the new configuration without
		// replacing the fragment.
		container.removeAllViews();
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.inicio_fragment, null);		
        setupViews(rootView);
		container.addView(rootView);
	}

	@Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Retaining the instance keeps fields such as container and fragmentManager across
        // activity recreation.
        setRetainInstance(true);
        progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "", true, false);

        this.container = new FrameLayout(getActivity());
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.inicio_fragment, container, false);
        
        setupViews(rootView);
        
        this.container.addView(rootView);
        return this.container;
    }
}
