/*
 * Send button of the request form: it checks that the text is not empty, then asks for
 * confirmation. Yes is handled by YesSolicitudListener and No by NoSolicitudListener.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

final class SendSolicitudClickListener implements View.OnClickListener
{
		final SolicitudFragment fragment;
			
		SendSolicitudClickListener(SolicitudFragment solicitudfragment)
		{
			this.fragment = solicitudfragment;
		}
	
	public final void onClick(View view)
	{
	 // Only the empty string counts as empty; text made only of spaces goes on to the
	 // confirmation.
	 if(fragment.suggestionText.getText()!=null&&!fragment.suggestionText.getText().toString().equals("")){
		 
		 AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity()); 
	        builder.setMessage("Desea enviar la solicitud?")
	               .setTitle("Confirme");
	        builder.setNegativeButton(R.string.no, new NoSolicitudListener(this));
	        builder.setPositiveButton(R.string.si, new YesSolicitudListener(this));
	        AlertDialog dialog = builder.create();
	        dialog.show();
	 }else
	 {AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
	    builder.setMessage("Debe ingresar una solicitud.")
	           .setTitle("Error");
	    builder.setNegativeButton(R.string.ok, new EmptySolicitudListener(this));
	    builder.setIcon(R.drawable.icono_error_28x28);
	    AlertDialog dialog = builder.create();
	    dialog.show();}
	
}
}
