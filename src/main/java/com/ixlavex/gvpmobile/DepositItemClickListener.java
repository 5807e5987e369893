/*
 * Builds and shows the detail dialog for a tapped deposit row. It reads the row's map from the
 * fragment's adapter, fills the dialog's labels from it, and attaches one listener per button,
 * each holding this object (and through it the fragment) plus the operation number. An action
 * button becomes visible only when hasPermission finds its flag "true" in the cached record, and
 * the button row's weight sum grows with each one shown.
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

final class DepositItemClickListener implements AdapterView.OnItemClickListener{

    /**
     * Reached by every button listener to get at the detail dialog, the prompt and the fragment's
     * helpers.
     */
    final DepositsFragment fragment;

    DepositItemClickListener(DepositsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // La posicion 0 corresponde a la cabecera de la lista
        Map<String, Object> map = (Map<String, Object>) fragment.adapter.getItem(position - 1);
        // Each tap puts a new dialog in fragment.customDialog; CloseClickListener and
        // OperationDialogListener dismiss whichever one is stored there.
        fragment.customDialog = new Dialog(fragment.getActivity());

        fragment.customDialog.setContentView(R.layout.maindialog);
        fragment.customDialog.setTitle("Deposito");
        fragment.customDialog.setCancelable(true);

        TextView tvFecha = (TextView) fragment.customDialog.findViewById(R.id.txtFecha);
        TextView tvNroOper = (TextView) fragment.customDialog.findViewById(R.id.txtNroOpe);
        TextView tvCuenta = (TextView) fragment.customDialog.findViewById(R.id.txtCuenta);
        TextView tvContraparte = (TextView) fragment.customDialog.findViewById(R.id.txtContraparte);
        TextView tvMonto = (TextView) fragment.customDialog.findViewById(R.id.txtMonto);
        TextView tvEstado = (TextView) fragment.customDialog.findViewById(R.id.txtEstado);
        TextView tvTipoOperacion = (TextView) fragment.customDialog.findViewById(R.id.txtTipoOpe);
        TextView tvFormaLiquidacion = (TextView) fragment.customDialog.findViewById(R.id.txtFormaLiq);
        TextView tvDatos = (TextView) fragment.customDialog.findViewById(R.id.txtDatos);
        final Button btnModif = (Button) fragment.customDialog.findViewById(R.id.btnModif);
        final Button btnBorrar = (Button) fragment.customDialog.findViewById(R.id.btnBorrar);
        final Button btnAnular = (Button) fragment.customDialog.findViewById(R.id.btnAnular);
        final Button btnConfirmar = (Button) fragment.customDialog.findViewById(R.id.btnConfirmar);
        final Button btnCerrar = (Button) fragment.customDialog.findViewById(R.id.btnCerrar);

        String nroOperacion = map.get("Nro.Ope.").toString();

        btnCerrar.setOnClickListener(new CloseClickListener(this));
        btnAnular.setOnClickListener(new AnnulClickListener(this, nroOperacion));
        btnConfirmar.setOnClickListener(new ConfirmClickListener(this, nroOperacion));
        btnModif.setOnClickListener(new ModifyClickListener(this));
        btnBorrar.setOnClickListener(new DeleteClickListener(this, nroOperacion));

        // Weight sum for llButtons, starting at 1 before any permitted action button is counted.
        int largo = 1;

        LinearLayout ll = (LinearLayout) fragment.customDialog.findViewById(R.id.llButtons);

        String[] formaLiquidacion = map.get("Forma Liq.").toString().split(" ");

        tvFecha.setText(map.get("Fecha").toString());
        tvNroOper.setText(map.get("Nro.Ope.").toString());
        tvCuenta.setText(fragment.ObtenerNombreCuenta(map.get("Cuenta").toString()));
        tvContraparte.setText(fragment.ObtenerNombreContraparte(map.get("Contraparte").toString()));
        // Parses the stored amount and formats it with German grouping, e.g. "1234.5" becomes
        // "1.234,50"; a non-numeric amount throws.
        tvMonto.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(map.get("Monto").toString())));
        // Only the first letter of the state picks the label, so the state text must be non-empty;
        // a state starting with "C" shows "Confirmada".
        tvEstado.setText(DepositsFragment.obtenerEstado(map.get("Estado").toString().substring(0, 1)));
        tvTipoOperacion.setText(map.get("Tipo Ope.").toString());
        // Shows only the first space-separated word, e.g. "A B" gives "A"; a value of only spaces
        // splits to an empty array and shows "-".
        tvFormaLiquidacion.setText((formaLiquidacion != null && formaLiquidacion.length > 0) ? formaLiquidacion[0] : "-");
        // The literal "anyType{}" is shown as "-"; any other value is shown unchanged.
        tvDatos.setText(map.get("Datos").toString().equals("anyType{}") ? "-" : map.get("Datos").toString());

        // Anular needs flag 2 (record field 14), Borrar flag 1 (field 13), Confirmar flag 3 (field
        // 15). Trace: with annul and confirm allowed, largo goes 1, 2, 3.
        if (fragment.hasPermission(nroOperacion, 2)) {
            largo = 2;
            btnAnular.setVisibility(View.VISIBLE);
        }
        if (fragment.hasPermission(nroOperacion, 1))
        {
            largo = largo + 1;
            btnBorrar.setVisibility(View.VISIBLE);
        }
        fragment.hasPermission(nroOperacion, 0);
        if (fragment.hasPermission(nroOperacion, 3))   {
            largo = largo + 1;
            btnConfirmar.setVisibility(View.VISIBLE);
        }

        // Equals 1 plus the number of action buttons made visible above.
        ll.setWeightSum(largo);

        fragment.customDialog.show();
    }
}
