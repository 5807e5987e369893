/*
 * Si button of the confirmation dialog. It shows a blocking progress dialog, loads the stored
 * credentials into the fragment, then resolves the product and starts the sale.
 */
package com.ixlavex.gvpmobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RecargaProceedListener implements android.content.DialogInterface.OnClickListener {
	final RecargaConfirmListener owner;
	
	RecargaProceedListener(RecargaConfirmListener listener)
	{
		owner = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		if (owner.owner.getActivity() != null)
		{
			// The progress dialog is indeterminate and not cancelable, so the user cannot close
			// it; RecargaTask.onPostExecute dismisses it through progressDialog.
			owner.owner.progressDialog = ProgressDialog.show(owner.owner.getActivity(), "Por favor espere", "Realizando recarga", true, false);
		} else
		{
			owner.owner.progressDialog = ProgressDialog.show(owner.owner.context, "Por favor espere", "Realizando recarga", true, false);
		}
		// clave and cliente are set before the two calls below; RecargaTask later reads
		// owner.clave, owner.cliente and owner.productoId when it sends the sale.
		owner.owner.clave = owner.owner.authPrefs.getString("Auth_Clave", "");
		owner.owner.cliente = owner.owner.authPrefs.getInt("Auth_Cliente", 0);
		VenderCodigoFragment.findProductoId(owner.owner);
		VenderCodigoFragment.startVenta(owner.owner);
	}
}
