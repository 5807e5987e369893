/*
 * Validates the change-password form held by CambiarClaveFragment, then either reports every
 * problem in one error dialog or starts the change. All checks run before deciding, so messages
 * accumulate one per line. On success it loads the client number from preferences into the
 * fragment and shows a progress dialog. Only then does it call
 * CambiarClaveFragment.ejecutarCambio, so the task that finishes later finds the dialog to
 * dismiss.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

final class ChangePasswordClickListener implements android.view.View.OnClickListener {
	final CambiarClaveFragment fragment;

	ChangePasswordClickListener(CambiarClaveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Collects newline-terminated messages; staying empty is the only path to the change.
		String msg_err = "";
		// Validacion de datos
		if (fragment.claveActualField.getText().toString().isEmpty()) {
			msg_err = msg_err.concat("La password actual no puede estar vacia\n");
		} else if (!fragment.claveActualField.getText().toString().equals(fragment.clave)) {
			msg_err = msg_err.concat("La password actual no es correcta con la password almacenada para el usuario\n");
		}

		if (fragment.claveNuevaField.getText().toString().isEmpty()) {
			msg_err = msg_err.concat("La password nueva no puede estar vacia\n");
		} else if (fragment.claveNuevaField.getText().toString().length() < 8) {
			msg_err = msg_err.concat("La password nueva debe tener al menos 8 caracteres\n");
		}
		
		// Runs regardless of the earlier checks, so with both fields empty this adds a third
		// message beside the two empty-field ones.
		if (fragment.claveNuevaField.getText().toString().equals(fragment.claveActualField.getText().toString())) {
			msg_err = msg_err.concat("La nueva password no puede ser igual a la password actual\n");
		}

		if (fragment.claveConfirmaField.getText().toString().isEmpty()) {
			msg_err = msg_err.concat("La confirmacion no puede estar vacia\n");
		} else if (!fragment.claveConfirmaField.getText().toString().equals(fragment.claveNuevaField.getText().toString())) {
			msg_err = msg_err.concat("La confirmacion de password no coincide con la nueva password\n");
		}

		// Error dialog
		if (msg_err.length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setMessage(msg_err).setTitle("Error");
			builder.setNegativeButton(R.string.ok, new ChangePasswordErrorListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
		} else {
			// Falls back to 0 when Auth_Cliente was never stored.
			fragment.cliente = fragment.prefs.getInt("Auth_Cliente", 0);
			// Not cancelable, so only code can close it; ChangePasswordTask.onPostExecute
			// dismisses fragment.progreso on every path, so it must be set before the change
			// starts.
			fragment.progreso = ProgressDialog.show(fragment.getActivity(), "Por favor espere", "Cambiando clave", true, false);
			CambiarClaveFragment.ejecutarCambio(fragment);
		}
	}
}
