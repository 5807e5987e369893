/*
 * Switches AccountFormFragment into edit mode when its edit button is tapped. It hides the edit
 * and cancel buttons, shows the save button and the form fields, hides the confirm panel and sets
 * the button bar's weight sum to 2. It then sets cuentaPage to "1" and writes it under
 * "CnfCh_Cuenta_Page"; the owner must be attached, since getActivity() is used without a fallback.
 */
package com.ixlavex.gvpmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

final class EditModeClickListener implements View.OnClickListener
{

    final AccountFormFragment owner;
    private final Button btnEdit;
    private final Button btnSave;
    private final Button btnCancel;

    EditModeClickListener(AccountFormFragment verFichaCuenta, Button btnModo, Button btnGuardarModo, Button btnCancelarModo)
    {
        owner = verFichaCuenta;
        btnEdit = btnModo;
        btnSave = btnGuardarModo;
        btnCancel = btnCancelarModo;
    }

    @Override
    public final void onClick(View v)
    {
        btnEdit.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);
        owner.formFields.setVisibility(View.VISIBLE);
        owner.confirmPanel.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        owner.buttonBar.setWeightSum(2);
        owner.cuentaPage = "1";

        owner.prefs = owner.getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putString("CnfCh_Cuenta_Page", owner.cuentaPage);
        editor.commit();
    }
}
