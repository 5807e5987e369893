/*
 * Builds the sales result list from the sales data saved in SharedPreferences under
 * Consulta_Ventas. onCreateView picks a summary or plain header and footer by the stored query
 * type, parses each saved record into a row map for MovementListAdapter, sums the amounts into the
 * footer total, and wires the back button and item clicks. The item click listener gets this
 * fragment, and detailDialog is reached through it.
 */
package com.ixlavex.gvpmobile;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class SalesResultFragment extends Fragment
{
	int consultaType;
	MovementListAdapter adapter;
	Dialog detailDialog;
    SharedPreferences prefs;
    ListView listView;
    TextView totalText;
    Button backButton;
    View rootView;
    View footerView;
    View headerView;
    private ArrayList items;
    SharedPreferences selectionPrefs;
	
	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		// -1 marks a missing type; only 0 selects the summary header and footer, and every other
		// value selects the plain ones.
		consultaType = this.prefs.getInt("Consulta_Ventas_Tipo_Consulta", -1);
	    this.rootView = inflater.inflate(R.layout.consulta_ventas_lista_fragment, container, false);
	    this.listView = ((ListView)this.rootView.findViewById(R.id.listview));
	    if(consultaType == 0)
	    {
	    	this.headerView = inflater.inflate(R.layout.header_resumen, this.listView, false);
		    this.footerView = inflater.inflate(R.layout.footer_resumen, this.listView, false);
	    }
	    else
	    {
	    	this.headerView = inflater.inflate(R.layout.header, this.listView, false);
		    this.footerView = inflater.inflate(R.layout.footer, this.listView, false);
	    }
	    // Header and footer go in before setAdapter, which older ListView versions require;
	    // passing false makes neither of them selectable.
	    this.listView.addHeaderView(this.headerView, null, false);
	    this.listView.addFooterView(this.footerView, null, false);
	    this.totalText = ((TextView)this.footerView.findViewById(R.id.lblMontoTotal));
	    this.backButton = ((Button)this.footerView.findViewById(R.id.btnVolver));
	    this.backButton.setOnClickListener(new BackToSalesQueryListener(this));

	    this.prefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

	    // Records are separated by ";;" and fields by "¡". An empty stored string yields a single
	    // empty record, which the length check skips, so the list is empty and the total reads
	    // 0,00.
	    String[] movements = this.prefs.getString("Consulta_Ventas", "").split(";;");

	    this.items = new ArrayList();
	    BigDecimal montoTotal = new BigDecimal(0);
	    Boolean anul = false;
	    for (int i = 0; i < movements.length; i++) 
	    {
	        String[] fields = movements[i].split("¡");
	        if(fields.length > 1)
	        {
	        	final HashMap row = new HashMap();
	        	// A two-field record keeps only a state (field 0) and an operation number (field
	        	// 1); every other column shows "-". Each record is judged on its own.
	        	anul = fields.length == 2;
	        	row.put("Producto", (!anul) ? fields[0] : "-");
	        	// Records with more than two fields must carry at least eight, since fields 0 to 7
	        	// are read.
	        	row.put("Monto", (!anul) ? fields[6] : "-");
	        	row.put("Datos", (!anul) ? fields[4] : "-");
	        	row.put("Estado", (!anul) ? fields[5] : fields[0]);
		        row.put("Fecha", (!anul) ? fields[7] : "-");
	        	row.put("Nro.Ope.", fields[1]);
	        	row.put("Tipo Ope.", (!anul) ? fields[3] : "-");
	        	row.put("Est", (!anul) ? fields[2] : "-");
	        	if(!anul)
	        		montoTotal = montoTotal.add(new BigDecimal(fields[6].toString()));
	            items.add(row);
	        }
	    }
        // German grouping and decimal marks: amounts 100.50 and 1200 plus one two-field record
        // give 1300.50, shown as 1.300,50.
        this.totalText.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(montoTotal.toString())));
	    this.adapter = new MovementListAdapter(this.getActivity(), this.items);
	    this.listView.setOnItemClickListener(new SalesResultItemClickListener(this));
	    this.listView.setAdapter(this.adapter);
	    this.selectionPrefs = this.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		final SharedPreferences.Editor editor = this.selectionPrefs.edit();
		// Writes 2 under CnfCh_IndexSelectedCon each time this view is built.
		editor.putInt("CnfCh_IndexSelectedCon", 2);
		editor.commit();
	    return this.rootView;
	}	
	

	
}
