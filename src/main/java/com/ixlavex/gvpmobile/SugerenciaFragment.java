/*
 * Suggestion form whose draft survives rotation through the CnfCh_Sugerencia preference:
 * onConfigurationChanged saves the text and onCreateView restores it. Sending goes through
 * sendSugerencia and EnviarSugerenciaTask, then to onSugerenciaSent or an error dialog. On success
 * the draft is removed and SugerenciaSuccessListener returns to the menu. The task and the static
 * helpers use the package fields directly and fall back to the context field when getActivity() is
 * null.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class SugerenciaFragment extends Fragment
{ SharedPreferences preferences;
 /**
  * Created in sendSugerencia and dismissed by EnviarSugerenciaTask.onPostExecute.
  */
 ProgressDialog progressDialog;
 TextView suggestionText;
 Button cancelButton; 
 Button acceptButton;
 /**
  * Reply of the last send, written on the background thread; a non-null value means success.
  */
 Object result;
 // Set in onCreateView. A rotation replaces this fragment while EnviarSugerenciaTask may still
 // run on it, and then getActivity() is null.
 Context context;

	/**
	 * Called from EnviarSugerenciaTask.onPostExecute when the reply is non-null.
	 */
	static void onSugerenciaSent(SugerenciaFragment fragment)
	{
		fragment.preferences = (fragment.getActivity() != null ? fragment.getActivity() : fragment.context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = fragment.preferences.edit();
		// The draft is gone once sent, so reopening the form starts empty.
		editor.remove("CnfCh_Sugerencia");
		editor.commit();
		// After a rotation the field is null, and the form goes with the menu on OK.
		if (fragment.suggestionText != null) fragment.suggestionText.setText(null);
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity() != null ? fragment.getActivity() : fragment.context);
		builder.setMessage("Muchas gracias por enviar su sugerencia. Será tenida en cuenta para continuar mejorando nuestro servicio.").setTitle("Sugerencia");
		builder.setNegativeButton(R.string.ok, new SugerenciaSuccessListener(fragment));
		builder.setIcon(R.drawable.icono_check_28x28);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	static void showMenu(SugerenciaFragment fragment)
	{
		MenuFragment frag = new MenuFragment();
		// Falls back to the activity stored in context when the fragment is detached; context must
		// then be an Activity, or the cast fails.
		FragmentTransaction ft = (fragment.getFragmentManager() != null ? fragment.getFragmentManager() : ((Activity) fragment.context).getFragmentManager()).beginTransaction();
		ft.replace(R.id.container, frag);
		ft.commit();
	}

	/**
	 * The spinner is not cancelable, which blocks the form while EnviarSugerenciaTask runs. The
	 * task dismisses it in onPostExecute. The text is read here, on the UI thread, and passed as
	 * the single argument.
	 */
	static void sendSugerencia(SugerenciaFragment fragment)
	{
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setTitle("Por favor espere");
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.setIndeterminate(true);
		fragment.progressDialog.show();
		EnviarSugerenciaTask task = new EnviarSugerenciaTask(fragment, (byte)0);
		task.execute(fragment.suggestionText.getText().toString());
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Saves the current text before the views are rebuilt, then sets suggestionText to null so
		// that onSugerenciaSent skips the discarded field.
		preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("CnfCh_Sugerencia", suggestionText.getText().toString());
		editor.commit();
		suggestionText= null;		
	}

	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = null;

    if (container == null)
    {
      return null;
    }
    else
    {
      super.onActivityCreated(savedInstanceState);
      setRetainInstance(true);
      view = inflater.inflate(R.layout.sugerencias_agregar_fragment, container, false);
      // Stored so that EnviarSugerenciaTask and the static helpers still have a context after the
      // fragment loses its activity.
      context = getActivity();
      
      suggestionText= (TextView) view.findViewById(R.id.txtSugerencia);
      cancelButton = (Button)  view.findViewById(R.id.btnCancelar);
      acceptButton = (Button) view.findViewById(R.id.btnAceptar);
      
      preferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
      // A saved draft is restored; with no draft, or an empty one, the field starts empty.
      if(preferences.getString("CnfCh_Sugerencia", "") != null && preferences.getString("CnfCh_Sugerencia", "").length()>0)
 		 suggestionText.setText(preferences.getString("CnfCh_Sugerencia", ""));
       else suggestionText.setText("");
 		
      
      cancelButton.setOnClickListener(new CancelSugerenciaClickListener(this));
      
      acceptButton.setOnClickListener(new SendSugerenciaClickListener(this));
    }
    
    return view;
  }
}
