/*
 * Shows the full record of a tapped row of the sales query in a cancelable dialog. The row's map
 * comes from the fragment's adapter and supplies the date, operation number, amount, status,
 * product and operation type. The date is reformatted, the amount is localized, and two icons are
 * picked from the type and status codes. The dialog is stored on the fragment, and a
 * CloseSaleDialogListener built from this listener is attached to its close button.
 */
package com.ixlavex.gvpmobile;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Opens a detail dialog for a tapped sale, but only when consultaType is 1.
 */
final class SalesResultItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Owns the adapter, the consultaType switch and the detailDialog slot that this listener
	 * fills.
	 */
	final SalesResultFragment fragment;
	
	SalesResultItemClickListener(final SalesResultFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
		// Any other consultaType ignores the tap, so no dialog is built.
		if(fragment.consultaType == 1)
		{
			// position is shifted by one because of the list header
			final Map item = (Map)fragment.adapter.getItem(position - 1);
			// Each tap builds a new Dialog and overwrites fragment.detailDialog with it.
			fragment.detailDialog = new Dialog(fragment.getActivity());
			fragment.detailDialog.setContentView(R.layout.ventasdialog);
			fragment.detailDialog.setTitle("Consulta");
			fragment.detailDialog.setCancelable(true);
			final TextView fechaText = (TextView)fragment.detailDialog.findViewById(R.id.txtFecha);
			final TextView nroOpeText = (TextView)fragment.detailDialog.findViewById(R.id.txtNroOpe);
			final TextView montoText = (TextView)fragment.detailDialog.findViewById(R.id.txtMonto);
			final TextView estadoText = (TextView)fragment.detailDialog.findViewById(R.id.txtEstado);
		    final TextView tipoOpeText = (TextView)fragment.detailDialog.findViewById(R.id.txtTipoOpe);
		    final TextView productoText = (TextView)fragment.detailDialog.findViewById(R.id.txtProducto);
		    final ImageView estadoImage = (ImageView)fragment.detailDialog.findViewById(R.id.imgEstado);
		    final ImageView tipoOpeImage = (ImageView)fragment.detailDialog.findViewById(R.id.imgTipoOpe);
	        final Button cerrarButton = (Button)fragment.detailDialog.findViewById(R.id.btnCerrar);
	        // The stored date starts with 19 characters in the yyyy-MM-dd-HH.mm.ss pattern; a shorter
	        // one, such as the "-" of an annulled sale, is handled like a parse failure.
	        final SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
	        // The display drops the seconds and shortens the year to two digits.
	        final SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
	        final Calendar cal = Calendar.getInstance();
	        try {
	        	// A parse failure is only logged, which leaves the date text empty while the rest
	        	// of the dialog still fills in.
	        	cal.setTime(storedFormat.parse(item.get("Fecha").toString().substring(0, 19)));
	        	fechaText.setText(displayFormat.format(cal.getTime()));
	        } catch (ParseException | StringIndexOutOfBoundsException e) {
	        	e.printStackTrace();
	        }
	        // Every key read below must be present in the row, since toString on a missing value
	        // throws NullPointerException.
	        nroOpeText.setText(item.get("Nro.Ope.").toString());
	        // A "-" amount is kept as it is. Otherwise it is parsed as a double and formatted with
	        // German grouping, so 1234.5 becomes "1.234,50" and 0.1 becomes "0,10". Any other
	        // non-numeric text throws NumberFormatException.
	        montoText.setText(item.get("Monto").equals("-") ? "-" : String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(item.get("Monto").toString())));
	        estadoText.setText(item.get("Estado").toString());
	        productoText.setText(item.get("Producto").toString());
	        tipoOpeText.setText(item.get("Tipo Ope.").toString());
	        // The comparison ignores case; a type that matches none of these leaves the type icon
	        // unset.
	        if (item.get("Tipo Ope.").toString().toUpperCase().equals("RECARGA") || item.get("Tipo Ope.").toString().toUpperCase().equals("VENTA PIN")) {
	        	tipoOpeImage.setImageResource(R.drawable.icono_mobile_16x16negro);
	        }
	        else if (item.get("Tipo Ope.").toString().toUpperCase().equals("COBRO FACTURA")) {
	        	tipoOpeImage.setImageResource(R.drawable.icono_factura_16x16negro);
	        }
	        else if (item.get("Tipo Ope.").toString().toUpperCase().equals("SUBE")) {
	        	tipoOpeImage.setImageResource(R.drawable.icono_bus_16x16negro);
	        }
	        // "C" shows a check and "A" shows the null icon; any other code gets the clock.
	        if (item.get("Est").toString().toUpperCase().equals("C")) {
	        	estadoImage.setImageResource(R.drawable.icono_check_16x16negro);
	        }
	        else if (item.get("Est").toString().toUpperCase().equals("A")) {
	        	estadoImage.setImageResource(R.drawable.icono_null_16x16negro);
	        }
	        else {
	        	estadoImage.setImageResource(R.drawable.icono_clock_16x16negro);
	        }
	        // The close button's listener is given this listener, and through its fragment field
	        // the dialog can be reached.
	        cerrarButton.setOnClickListener(new CloseSaleDialogListener(this));
	        // The dialog is shown only after every text and icon is set.
	        fragment.detailDialog.show();
		}
	}
}
