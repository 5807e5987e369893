/*
 * Screen for typing a request, plus static helpers that its dialog listeners call. showMenu swaps
 * R.id.container back to MenuFragment, and showSendError reports a failed send. onCreateView wires
 * Cancel to CancelSolicitudClickListener and Accept to SendSolicitudClickListener, which reads
 * suggestionText.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class SolicitudFragment extends Fragment
{
		TextView suggestionText;
		Button cancelButton;
		Button acceptButton;
	
	/**
	 * Uses the fragment's own FragmentManager, so the fragment must still be attached.
	 */
	static void showMenu(SolicitudFragment fragment)
	{
		MenuFragment frag = new MenuFragment();
		FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
		ft.replace(R.id.container, frag);
		ft.commit();
	}

	/**
	 * OK on this dialog goes to SolicitudErrorListener, which returns to the menu.
	 */
	static void showSendError(SolicitudFragment fragment)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setMessage("Se ha producido un error al enviar su solicitud. Por favor, intente más tarde.")
		       .setTitle("Solicitud");
		builder.setNegativeButton(R.string.ok, new SolicitudErrorListener(fragment));
		builder.setIcon(R.drawable.icono_warning_28x28);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = null;
    
    // With no parent container there is nothing to show, so no view is created.
    if (container == null)
    {
      return null;
    }
    else
    {
    	// The fragment instance is kept across configuration changes, but its views are inflated
    	// again each time.
    	setRetainInstance(true);
      view = inflater.inflate(R.layout.solicitudes_agregar_fragment, container, false);
      
      suggestionText = (TextView) view.findViewById(R.id.txtSugerencia);
      cancelButton = (Button) view.findViewById(R.id.btnCancelar);
      acceptButton = (Button) view.findViewById(R.id.btnAceptar);
      
      cancelButton.setOnClickListener(new CancelSolicitudClickListener(this));
      acceptButton.setOnClickListener(new SendSolicitudClickListener(this));
    }
    
    return view;
  }
  
}
