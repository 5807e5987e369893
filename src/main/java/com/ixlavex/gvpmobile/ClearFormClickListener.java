/*
 * Resets the pending-items form when its clear button is tapped. The account spinner goes back to
 * its first item, which is "Todas" in the distributor layout, and the three date fields show
 * today's date.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class ClearFormClickListener implements View.OnClickListener {
    final ConsultaCtaCtePendFragment fragment;

    ClearFormClickListener(final ConsultaCtaCtePendFragment consultaCtaCtePendFragment) {
        fragment = consultaCtaCtePendFragment;
    }

    @Override
    public final void onClick(View v) {
        // Reset cuentaSpinner
        fragment.cuentaSpinner.setSelection(0);

        Calendar calendar = Calendar.getInstance();

        fragment.datePicker.yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));

        // Calendar months are 0-based, so January (0) shows as "1"; month and day are written
        // without zero padding.
        fragment.datePicker.monthDisplay.setText(String.valueOf(calendar.get(Calendar.MONTH)+1));
        fragment.datePicker.dayDisplay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }


}
