/*
 * Opens a detail dialog for the tapped sale row. It reads the row map that loadSales built and
 * fills the dialog through the fragment's account, counterparty and state helpers. The cancel,
 * delete and confirm buttons appear only when hasPermission finds the matching flag for that
 * operation number. The button handlers call back into the fragment, and the dialog and selected
 * product are kept on the fragment for them.
 */
package com.ixlavex.gvpmobile;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

final class SaleItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final TreasurySalesFragment fragment;
	
	SaleItemClickListener(TreasurySalesFragment treasury) {
		fragment = treasury;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		// The list has a header row, so item positions are shifted by one
		@SuppressWarnings("rawtypes")
		Map<String, String> valueAt = (Map)fragment.adapter.getItem(position - 1);
		
		TextView txtFecha;
		TextView txtNroOpe;
		TextView txtCuenta;
		TextView txtContraparte;
		TextView txtMonto;
		TextView txtEstado;
		TextView txtTipoOpe;
		TextView txtFormaLiq;

		TextView lblFormaLiq;
		
		LinearLayout llDatos;
		LinearLayout llButtons; 

		Button btnCerrar;
		Button btnModif;
		Button btnBorrar;
		Button btnAnular;
		Button btnConfirmar;
		
		// A new Dialog is built on each tap and stored in fragment.detailDialog so that
		// DismissDetailListener can close it.
		fragment.detailDialog = new Dialog(fragment.getActivity());
		
		fragment.detailDialog.setContentView(R.layout.maindialog);
		fragment.detailDialog.setTitle("Venta");
		fragment.detailDialog.setCancelable(true);
		
		txtFecha = (TextView)fragment.detailDialog.findViewById(R.id.txtFecha);
		txtNroOpe = (TextView)fragment.detailDialog.findViewById(R.id.txtNroOpe);
		txtCuenta = (TextView)fragment.detailDialog.findViewById(R.id.txtCuenta);
		txtContraparte = (TextView)fragment.detailDialog.findViewById(R.id.txtContraparte);
		txtMonto = (TextView)fragment.detailDialog.findViewById(R.id.txtMonto);
		txtEstado = (TextView)fragment.detailDialog.findViewById(R.id.txtEstado);
		
		txtTipoOpe = (TextView)fragment.detailDialog.findViewById(R.id.txtTipoOpe);
		txtFormaLiq = (TextView)fragment.detailDialog.findViewById(R.id.txtFormaLiq);

		lblFormaLiq = (TextView)fragment.detailDialog.findViewById(R.id.lblFormaLiq);
		lblFormaLiq.setText("Producto");
		
		llDatos = (LinearLayout)fragment.detailDialog.findViewById(R.id.troDatos);
		llDatos.setVisibility(View.GONE);
		
		llButtons = (LinearLayout)fragment.detailDialog.findViewById(R.id.llButtons);
		
		btnModif = (Button)fragment.detailDialog.findViewById(R.id.btnModif);
		btnBorrar = (Button)fragment.detailDialog.findViewById(R.id.btnBorrar);
		btnAnular = (Button)fragment.detailDialog.findViewById(R.id.btnAnular);
		btnConfirmar = (Button)fragment.detailDialog.findViewById(R.id.btnConfirmar);
		
		btnCerrar = (Button)fragment.detailDialog.findViewById(R.id.btnCerrar);
		
		txtFecha.setText(valueAt.get("Fecha").toString());
		txtNroOpe.setText(valueAt.get("Nro.Ope.").toString());
		
		txtCuenta.setText(fragment.resolveCuenta(valueAt.get("Cuenta").toString()));
		txtContraparte.setText(fragment.resolveContraparte(valueAt.get("Contraparte").toString()));
		
		// Monto is parsed as a double and shown with German grouping and decimals: "1234.5"
		// becomes "1.234,50".
		txtMonto.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(valueAt.get("Monto").toString())));
		// Only the state's first character is mapped: a value starting with "A" shows Anulada, and
		// the "-" that saveSales writes for a missing state shows "-".
		txtEstado.setText(TreasurySalesFragment.estadoDescripcion(valueAt.get("Estado").toString().substring(0,1)));

		// Producto
		txtFormaLiq.setText((valueAt.get("Producto").toString().equals("anyType{}") ? "-" : valueAt.get("Producto").toString()));
		txtTipoOpe.setText(valueAt.get("Tipo Ope.").toString());

		// Starts at 1, and each of the three optional buttons made visible adds one, so the weight
		// sum runs from 1 to 4.
		int buttonCounter = 1; 
		
		String nroOpe = valueAt.get("Nro.Ope.").toString();
		
		// Permission codes used here: 2 shows Anular, 1 shows Borrar and 3 shows Confirmar; each
		// call rescans the stored sale string.
		if (fragment.hasPermission(nroOpe,2)) {
			buttonCounter++;			
			btnAnular.setVisibility(View.VISIBLE);
		};

		if (fragment.hasPermission(nroOpe,1)) {
			buttonCounter++;
			btnBorrar.setVisibility(View.VISIBLE);
		};
		
		fragment.hasPermission(nroOpe,0);

		if (fragment.hasPermission(nroOpe,3)) {
			buttonCounter++;
			btnConfirmar.setVisibility(View.VISIBLE);
		};

		llButtons.setWeightSum(buttonCounter);
		
		String numeroOpe = valueAt.get("Nro.Ope.").toString();
		// Kept on the fragment for openSaleForEdit, which stores it upper-cased.
		fragment.selectedProduct = valueAt.get("Producto").toString();
		
		btnCerrar.setOnClickListener(new DismissDetailListener(this));
		
		// The handlers capture this row's operation number rather than reading it back from the
		// dialog.
		btnAnular.setOnClickListener(new CancelSaleListener(this,numeroOpe));
		btnConfirmar.setOnClickListener(new ConfirmTreasurySaleListener(this,numeroOpe));
		btnModif.setOnClickListener(new NoOpDetailListener(this));
		btnBorrar.setOnClickListener(new DeleteSaleListener(this,numeroOpe));
			
		fragment.detailDialog.show();
	}
}
