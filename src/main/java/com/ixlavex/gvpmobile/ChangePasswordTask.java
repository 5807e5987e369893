/*
 * Runs the password change through WebServiceClient off the main thread and reports the outcome on
 * the main thread. The background step leaves the raw reply in fragment.pendiente, and
 * onPostExecute reads it back. A null reply means the call failed, a map with codigoRta "0" means
 * success, and any other code carries a server message to show. On success the new password is
 * stored as Auth_Clave in the authentication preferences before the fragment shows the answer.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Map;

final class ChangePasswordTask extends AsyncTask {
	final CambiarClaveFragment fragment;
	// Read when the change starts: a rotation meanwhile nulls the fragment's fields.
	final String claveNueva;

	private ChangePasswordTask(CambiarClaveFragment fragment) {
		this.fragment = fragment;
		this.claveNueva = fragment.claveNuevaField.getText().toString();
	}

	/**
	 * Delegates to the private constructor; the byte argument is ignored.
	 */
	ChangePasswordTask(CambiarClaveFragment fragment, byte b) {
		this(fragment);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		WebServiceClient webServiceClient = new WebServiceClient();
		fragment.pendiente = webServiceClient.changePassword(fragment.usuario, 
			fragment.clave, claveNueva, fragment.cuenta, fragment.cliente);
		// Return value is unused; the result travels through fragment.pendiente instead.
		return Integer.valueOf(1);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		if (fragment.pendiente != null) {
			
			fragment.progreso.dismiss();
			Map responseMessage = (Map)fragment.pendiente;
			if (responseMessage.get("codigoRta").toString().equals("0"))
			{
				// Falls back to the fragment's stored context when the fragment is no longer
				// attached to an activity.
				SharedPreferences preferences = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		        SharedPreferences.Editor preferencesEditor = preferences.edit();
		         
		        preferencesEditor.putString("Auth_Clave", claveNueva);
		        // commit writes synchronously, so the new password is saved before the answer is
		        // shown.
		        preferencesEditor.commit();
				
				CambiarClaveFragment.mostrarRespuesta(fragment, (Map)fragment.pendiente);
				super.onPostExecute(obj);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
				// The server's mensaje text is shown as is, with no local wording.
				builder.setMessage(responseMessage.get("mensaje").toString()).setTitle("Error");
				builder.setNegativeButton(R.string.ok, new SilentDialogListener(this));
			    final AlertDialog alert = builder.create();
			    alert.show();
			}
		} else {
			fragment.progreso.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
			builder.setMessage("Se ha producido un error de comunicaci\u00f3n.").setTitle("Error");
			builder.setNegativeButton(R.string.ok, new AlternateSilentDialogListener(this));
		    final AlertDialog alert = builder.create();
		    alert.show();
		}
	}
}
