/*
 * Opens the purchase detail dialog for a tapped list row. It fills the fields from the row's map,
 * using stored preferences to turn account numbers into user names and the state into a label. It
 * reads per-operation permission flags from the stored purchase records to decide which action
 * buttons are shown. Each button gets a listener that reaches back through this object's fragment
 * field; the annul, confirm and delete listeners open their own yes/no prompts. It also stores the
 * detail dialog and the selected product on the fragment for those later steps.
 */
package com.ixlavex.gvpmobile;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

/**
 * Opens a detail dialog when a purchase item is tapped.
 */
final class PurchaseItemClickListener implements AdapterView.OnItemClickListener {
    final PurchaseQueryFragment fragment;

    PurchaseItemClickListener(PurchaseQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // The list has a non-selectable header row at position 0, so the adapter index is one
        // less; tapping the first purchase, at position 1, reads item 0.
        Map selectedPurchase = (Map) fragment.adapter.getItem(position - 1);

        if (fragment.getActivity() != null) {
            // Each tap builds a new dialog and stores it in the fragment, where the button
            // listeners and ActionConfirmDialogListener dismiss it.
            fragment.detailDialog = new Dialog(fragment.getActivity());
        } else {
            fragment.detailDialog = new Dialog(fragment.context);
        }

        fragment.detailDialog.setContentView(R.layout.maindialog);
        fragment.detailDialog.setTitle("Compra");
        fragment.detailDialog.setCancelable(true);

        TextView fechaField = (TextView) fragment.detailDialog.findViewById(R.id.txtFecha);
        TextView nroOpeField = (TextView) fragment.detailDialog.findViewById(R.id.txtNroOpe);
        TextView cuentaField = (TextView) fragment.detailDialog.findViewById(R.id.txtCuenta);
        TextView contraparteField = (TextView) fragment.detailDialog.findViewById(R.id.txtContraparte);
        TextView montoField = (TextView) fragment.detailDialog.findViewById(R.id.txtMonto);
        TextView estadoField = (TextView) fragment.detailDialog.findViewById(R.id.txtEstado);
        TextView tipoOpeField = (TextView) fragment.detailDialog.findViewById(R.id.txtTipoOpe);
        TextView formaLiqField = (TextView) fragment.detailDialog.findViewById(R.id.txtFormaLiq);
        TextView formaLiqLabel = (TextView) fragment.detailDialog.findViewById(R.id.lblFormaLiq);

        // The shared dialog layout is relabeled for purchases: this field shows the product, and
        // the troDatos row is hidden.
        formaLiqLabel.setText("Producto");

        LinearLayout rateRow = (LinearLayout) fragment.detailDialog.findViewById(R.id.troDatos);
        rateRow.setVisibility(View.GONE);

        Button modifyBtn = (Button) fragment.detailDialog.findViewById(R.id.btnModif);
        Button deleteBtn = (Button) fragment.detailDialog.findViewById(R.id.btnBorrar);
        Button annulBtn = (Button) fragment.detailDialog.findViewById(R.id.btnAnular);
        Button confirmBtn = (Button) fragment.detailDialog.findViewById(R.id.btnConfirmar);
        Button closeBtn = (Button) fragment.detailDialog.findViewById(R.id.btnCerrar);

        LinearLayout buttonsLayout = (LinearLayout) fragment.detailDialog.findViewById(R.id.llButtons);

        fechaField.setText(selectedPurchase.get("Fecha").toString());
        nroOpeField.setText(selectedPurchase.get("Nro.Ope.").toString());
        cuentaField.setText(accountName(fragment, selectedPurchase.get("Cuenta").toString()));
        contraparteField.setText(contraparteName(fragment, selectedPurchase.get("Contraparte").toString()));
        // German grouping uses dots for thousands and a comma for decimals, so 1234567.5 prints as
        // 1.234.567,50.
        montoField.setText(String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(selectedPurchase.get("Monto").toString())));
        // Only the first letter of the stored state description is used; for example, Pendiente
        // becomes P and is shown as Pendiente again, while the - placeholder shows as -.
        estadoField.setText(estadoLabel(selectedPurchase.get("Estado").toString().substring(0, 1)));
        // A product equal to the literal anyType{} is shown as -.
        formaLiqField.setText(selectedPurchase.get("Producto").toString().equals("anyType{}") ? "-" : selectedPurchase.get("Producto").toString());
        tipoOpeField.setText(selectedPurchase.get("Tipo Ope.").toString());

        String opeId = selectedPurchase.get("Nro.Ope.").toString();
        // Starts at 1 and grows by one for each action button made visible below; for example,
        // annul and confirm allowed with delete denied gives a weight sum of 3.
        int buttonCount = 1;

        if (isActionAllowed(fragment, opeId, 2)) {
            buttonCount++;
            annulBtn.setVisibility(View.VISIBLE);
        }
        if (isActionAllowed(fragment, opeId, 1)) {
            buttonCount++;
            deleteBtn.setVisibility(View.VISIBLE);
        }
        isActionAllowed(fragment, opeId, 0);
        if (isActionAllowed(fragment, opeId, 3)) {
            buttonCount++;
            confirmBtn.setVisibility(View.VISIBLE);
        }

        // The weight sum matches the visible-button count, so the buttons share the row width.
        buttonsLayout.setWeightSum(buttonCount);

        final String finalOpeId = selectedPurchase.get("Nro.Ope.").toString();
        // Kept on the fragment so ActionConfirmDialogListener can store it, upper-cased, when an
        // action with code 4 or more is confirmed.
        fragment.selectedProduct = selectedPurchase.get("Producto").toString();

        closeBtn.setOnClickListener(new DialogDismissClickListener(this));
        annulBtn.setOnClickListener(new CancelPurchaseClickListener(this, finalOpeId));
        confirmBtn.setOnClickListener(new ConfirmPurchaseClickListener(this, finalOpeId));
        modifyBtn.setOnClickListener(new NoOpClickListener(this));
        deleteBtn.setOnClickListener(new DeletePurchaseClickListener(this, finalOpeId));

        fragment.detailDialog.show();
    }

    /**
     * Maps an account number to a display name.
     */
    private static String accountName(PurchaseQueryFragment fragment, String accountNumber) {
        // The logged-in account, stored as an int, is matched by its decimal string and shown as
        // the stored user name.
        if (accountNumber.equals(String.valueOf(fragment.authPrefs.getInt("Auth_Cuenta", 0)))) {
            return fragment.authPrefs.getString("Auth_Usuario", "");
        }

        String usersData = fragment.authPrefs.getString("Cuentas_Usuario", "");

        if (usersData != null && usersData.length() > 0) {
            // Cuentas_Usuario holds number-name pairs joined by a hyphen and separated by ;;. The
            // first pair whose number matches supplies the name, and if none matches the number
            // itself is returned.
            String[] users = usersData.split(";;");

            for (int i = 0; i < users.length; i++) {
                if (users != null) {
                    String[] parts = users[i].split("-");
                    if (parts[0].toString().equals(accountNumber)) {
                        return parts[1];
                    }
                }
            }
        }

        return accountNumber;
    }

    /**
     * Maps a contraparte number to a display name.
     */
    private static String contraparteName(PurchaseQueryFragment fragment, String accountNumber) {
        // Same lookup as accountName: the logged-in account first, then the number-name pairs in
        // Cuentas_Usuario, else the number unchanged.
        if (accountNumber.equals(String.valueOf(fragment.authPrefs.getInt("Auth_Cuenta", 0)))) {
            return fragment.authPrefs.getString("Auth_Usuario", "");
        }

        String usersData = fragment.authPrefs.getString("Cuentas_Usuario", "");

        if (usersData != null && usersData.length() > 0) {
            String[] users = usersData.split(";;");

            for (int i = 0; i < users.length; i++) {
                if (users != null) {
                    String[] parts = users[i].split("-");
                    if (parts[0].toString().equals(accountNumber)) {
                        return parts[1];
                    }
                }
            }
        }

        return accountNumber;
    }

    /**
     * Returns the Spanish label for a single-letter state code.
     */
    private static String estadoLabel(String code) {
        // Exact single-letter match; a lowercase letter or any other code gives -.
        if (code.equals("C")) return "Confirmada";
        if (code.equals("P")) return "Pendiente";
        if (code.equals("A")) return "Anulada";
        return "-";
    }

    /**
     * Checks whether a specific action is permitted for the given operation.
     * actionIndex: 0=modify, 1=delete, 2=annul, 3=confirm
     */
    private static boolean isActionAllowed(PurchaseQueryFragment fragment, String opeNumber, int actionIndex) {
        // Reloads the preferences on every call and stores them in the fragment's authPrefs field,
        // which other listeners then read.
        if (fragment.getActivity() != null) {
            fragment.authPrefs = fragment.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        } else {
            fragment.authPrefs = fragment.context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        }

        String invoiceData = fragment.authPrefs.getString("Consulta_Facturas", "");
        String[] records = invoiceData.split(";;");

        for (int i = 0; i < records.length; i++) {
            String[] fields = records[i].split("¡");
            // The first record whose field 0 equals the operation number decides the result.
            // Fields 10 to 13 hold puedeModificar, puedeBorrar, puedeAnular and puedeConfirmar,
            // and only the exact string true counts as allowed.
            if (fields.length > 1 && fields[0].toString().equals(opeNumber)) {
                switch (actionIndex) {
                    case 0:
                        return fields[10] != null && fields[10].equals("true");
                    case 1:
                        return fields[11] != null && fields[11].equals("true");
                    case 2:
                        return fields[12] != null && fields[12].equals("true");
                    case 3:
                        return fields[13] != null && fields[13].equals("true");
                }
            }
        }

        // Reached when no record matches, or when a record matches but actionIndex is outside 0 to
        // 3.
        return false;
    }
}
