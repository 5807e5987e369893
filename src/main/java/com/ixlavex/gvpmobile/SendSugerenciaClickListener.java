/*
 * Send button of the suggestion form: it checks that the text is not empty, then asks for
 * confirmation. Yes is handled by YesSugerenciaListener and No by NoSugerenciaListener.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.view.View;

final class SendSugerenciaClickListener implements View.OnClickListener
{
		final SugerenciaFragment fragment;
			
		SendSugerenciaClickListener(SugerenciaFragment sugerenciafragment)
		{
			this.fragment = sugerenciafragment;
		}
	
	public final void onClick(View view)
	{
	 // Only the empty string counts as empty; text made only of spaces goes on to the
	 // confirmation.
	 if(fragment.suggestionText.getText()!=null&&!fragment.suggestionText.getText().toString().equals("")){
		 
		 AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity()); 
	        builder.setMessage("Desea enviar la sugerencia?")
	               .setTitle("Confirme");
	        builder.setNegativeButton(R.string.no, new NoSugerenciaListener(this));
	        builder.setPositiveButton(R.string.si, new YesSugerenciaListener(this));
	        AlertDialog dialog = builder.create();
	        dialog.show();
	 }else
	 {AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setMessage("Debe ingresar una sugerencia.")
           .setTitle("Error");
    builder.setNegativeButton(R.string.ok, new EmptySugerenciaListener(this));
    builder.setIcon(R.drawable.icono_error_28x28);
    AlertDialog dialog = builder.create();
    dialog.show();}
	
}
}
