/*
 * Runs the password change screen. It reads the stored credentials, fills the three password
 * fields and hands this fragment to listener classes for the buttons and for the icons that show
 * each password. ejecutarCambio starts a ChangePasswordTask. mostrarRespuesta shows the reply and,
 * on success, clears the drafts and swaps in InicioFragment. Text typed in the fields is kept
 * across rotation and view teardown by writing it to the preferences file under CnfCh_ keys, which
 * onCreateView reads back.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class CambiarClaveFragment extends Fragment{
	
	View view;
	
	TextView claveActualField, claveNuevaField, claveConfirmaField;
	LinearLayout iconoConfirma, iconoNueva, iconoActual;
	
	SharedPreferences prefs;
	/**
	 * Read from the Auth_ keys in onCreateView. The user name and password default to an empty
	 * string and the account to 0.
	 */
	String usuario, clave;
	Integer cuenta;
	ProgressDialog progreso;
	
	SharedPreferences prefsCambio;
	
	Integer cliente;
	
	Object pendiente;  
	
	// Set in onCreateView. A rotation replaces this fragment while ChangePasswordTask may still run
	// on it, and then getActivity() is null.
	Context context;
	
	// Muestra la respuesta del cambio de clave; si fue exitoso limpia los campos y vuelve al inicio.
	static void mostrarRespuesta(CambiarClaveFragment fragment, Map map) {
		// A null map shows nothing and changes nothing.
		if (map != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
			// The map must hold both mensaje and codigoRta, because each is converted with
			// toString.
			builder.setMessage(map.get("mensaje").toString()).setTitle("Cambio de password");
			// The dialog's button is handled by ChangePasswordResultListener, which receives this
			// fragment.
			builder.setNegativeButton(R.string.ok, new ChangePasswordResultListener(fragment));
			builder.create().show();
			
			// Only a codigoRta of "0" counts as success. Any other code leaves the drafts and the
			// fields as they are.
			if (map.get("codigoRta").toString().equals("0")) {
				fragment.prefsCambio = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
				// Removing the three drafts keeps the next onCreateView from refilling the form
				// with the old passwords.
				Editor edit = fragment.prefsCambio.edit();
				edit.remove("CnfCh_ClaveActual");
				edit.remove("CnfCh_ClaveNueva");
				edit.remove("CnfCh_ClaveConfirma");
				edit.commit();
				
				// After a rotation the fields are null, and the form is gone with the menu below.
				if (fragment.claveActualField != null) {
					fragment.claveActualField.setText(null);
					fragment.claveNuevaField.setText(null);
					fragment.claveConfirmaField.setText(null);
				}
				
				// When this fragment is detached, the fragment manager of the saved context stands
				// in for its own.
				InicioFragment inicio = new InicioFragment();
				(fragment.getFragmentManager() != null ? fragment.getFragmentManager() : ((Activity) fragment.context).getFragmentManager()).beginTransaction().replace(R.id.container, inicio).commit();
			}
		}
	}
	
	static void ejecutarCambio(CambiarClaveFragment fragment) {
		// Each call starts a new ChangePasswordTask bound to this fragment and passes it a single
		// empty string.
		new ChangePasswordTask(fragment, (byte) 0).execute(new String[]{""});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Saves the current text of each field as a draft before the form is rebuilt. A field that
		// was already released stores null under its key.
		prefsCambio = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		Editor edit = prefsCambio.edit();
		
		edit.putString("CnfCh_ClaveActual", (this.claveActualField != null ? this.claveActualField.getText().toString() : null));
		edit.putString("CnfCh_ClaveNueva", (this.claveNuevaField != null ? this.claveNuevaField.getText().toString() : null));
		edit.putString("CnfCh_ClaveConfirma", (this.claveConfirmaField != null ? this.claveConfirmaField.getText().toString() : null));
		edit.commit();
		
		// Releasing the fields tells onDestroyView and mostrarRespuesta that the drafts are
		// already saved and these views are gone.
		this.claveActualField = null;
		this.claveNuevaField = null;
		this.claveConfirmaField = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.cambiar_clave_fragment, container, false);
		context = getActivity();
		
		prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		
		usuario = prefs.getString("Auth_Usuario", "");
		clave = prefs.getString("Auth_Clave", "");
		cuenta = prefs.getInt("Auth_Cuenta", 0);
		
		claveActualField = (TextView) this.view.findViewById(R.id.txtClaveActual);	
		claveNuevaField = (TextView) this.view.findViewById(R.id.txtClaveNueva);
		claveConfirmaField = (TextView) this.view.findViewById(R.id.txtClaveConfirma);
		
		prefsCambio = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		
		// A saved non-empty draft is restored, and otherwise the field is cleared. getString
		// returns the "" default when the key is absent.
		if (prefsCambio.getString("CnfCh_ClaveActual", "") != null && prefsCambio.getString("CnfCh_ClaveActual", "").length() > 0) {
			this.claveActualField.setText(prefsCambio.getString("CnfCh_ClaveActual", ""));
		} else {
			this.claveActualField.setText("");
		}
		
		if (prefsCambio.getString("CnfCh_ClaveNueva", "") != null && prefsCambio.getString("CnfCh_ClaveNueva", "").length() > 0) {
			this.claveNuevaField.setText(prefsCambio.getString("CnfCh_ClaveNueva", ""));
		} else {
			this.claveNuevaField.setText("");
		}
		
		if (prefsCambio.getString("CnfCh_ClaveConfirma", "") != null && prefsCambio.getString("CnfCh_ClaveConfirma", "").length() > 0) {
			this.claveConfirmaField.setText(prefsCambio.getString("CnfCh_ClaveConfirma", ""));
		} else {
			this.claveConfirmaField.setText("");
		}
		
		iconoConfirma = (LinearLayout) this.view.findViewById(R.id.imgViewPassConfirma);
		iconoNueva = (LinearLayout) this.view.findViewById(R.id.imgViewPassNueva);
		iconoActual = (LinearLayout) this.view.findViewById(R.id.imgViewPassActual);

		Button btnCancelar = (Button) this.view.findViewById(R.id.btnCancelar);
		// Every listener receives this fragment and works on its fields and state.
		btnCancelar.setOnClickListener(new ClearAndReturnClickListener(this));
	
		iconoConfirma.setOnClickListener(new ShowConfirmPasswordListener(this));
		iconoNueva.setOnClickListener(new ShowNewPasswordListener(this));
		iconoActual.setOnClickListener(new ShowCurrentPasswordListener(this ));
		
		Button btnAceptar = (Button) this.view.findViewById(R.id.btnAceptar);
		btnAceptar.setOnClickListener(new ChangePasswordClickListener(this));
		
		prefsCambio = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		Editor edit = prefsCambio.edit();
		// Stores 11 under CnfCh_IndexSelectedSis each time the view is created.
		edit.putInt("CnfCh_IndexSelectedSis", 11);
		edit.commit();
		
		return this.view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Only keys that already hold a non-empty draft are refreshed from the fields, so leaving
		// a form that has no saved draft writes nothing. After a rotation the fields are already
		// null, and the drafts saved in onConfigurationChanged stay untouched.
		prefsCambio = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		Editor edit = prefsCambio.edit();
		
		if (this.claveActualField != null && prefsCambio.getString("CnfCh_ClaveActual", "") != null && prefsCambio.getString("CnfCh_ClaveActual", "").length() > 0) {
			edit.putString("CnfCh_ClaveActual", this.claveActualField.getText().toString());
			this.claveActualField = null;
		} 
		
		if (this.claveNuevaField != null && prefsCambio.getString("CnfCh_ClaveNueva", "") != null && prefsCambio.getString("CnfCh_ClaveNueva", "").length() > 0) {
			edit.putString("CnfCh_ClaveNueva", this.claveNuevaField.getText().toString());
			this.claveNuevaField = null;
		} 
		
		if (this.claveConfirmaField != null && prefsCambio.getString("CnfCh_ClaveConfirma", "") != null && prefsCambio.getString("CnfCh_ClaveConfirma", "").length() > 0) {
			edit.putString("CnfCh_ClaveConfirma", this.claveConfirmaField.getText().toString());
			this.claveConfirmaField = null;
		}
		
		edit.commit();
	}
}
