/*
 * Sends a deposit report built from the deposit form off the main thread and shows the server's
 * answer. doInBackground reads the form's widgets and stored credentials, calls informarDeposito
 * and stores the reply in depositFragment.depositResponse. onPostExecute reads it there after
 * closing progressDialog. A reply with codigoRta "0" gets a success dialog whose OK replaces the
 * form with TesoreriaFragment, and other codes get a dialog that keeps the form. Parsing here
 * relies on the checks DepositConfirmClickListener made, and throws on empty or non-numeric text.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

final class SubmitDepositTask extends AsyncTask<Object, Object, Object> {
	
	final DetailFragment depositFragment;
	
	private SubmitDepositTask(DetailFragment depositFragment) {
		this.depositFragment = depositFragment;
	}

	SubmitDepositTask(DetailFragment depositFragment, byte ignored) {
		this(depositFragment);
	}

	protected final Object doInBackground(Object... params) {
		WebServiceClient webClient = new WebServiceClient();
		// A rotation may have replaced the form by now, so its context stands in for getActivity().
		SharedPreferences authPreferences = (depositFragment.getActivity() != null ? depositFragment.getActivity() : depositFragment.context).getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		// Only year, month and day are sent. Calendar months count from 0, so a month display of 3
		// becomes 2, which df formats back as 03.
		c.set(Integer.valueOf(depositFragment.datePicker.yearDisplay.getText().toString()), 
					Integer.valueOf(DetailFragment.padTwoDigits(
					depositFragment.datePicker.monthDisplay.getText().toString())) - 1, 
					Integer.valueOf(depositFragment.datePicker.dayDisplay.getText().toString()));
		// Fields a method does not use go out with these defaults: cash sends operation number
		// null, envelope 0, empty bank account code, branch and card, and account 0 unless set
		// below.
		Integer transferOrTerminal = 0;		
		Integer envelopeNumber = 0;
		String bankAccountCode = "";
		String branch = "";
		String card = "";
		Integer account = 0;
		Integer operationNumber;
		
		if (depositFragment.paymentMethod.equals("TRANSFERENCIA")
				|| 
			depositFragment.paymentMethod.equals("DEP AUTOSERVICIO")
				||
			depositFragment.paymentMethod.equals("DEP VENTANILLA")
				||
			depositFragment.paymentMethod.equals("BANELCO/LINK")) {
			operationNumber = Integer.valueOf(depositFragment.editOperationNumber.getText().toString());
	    	// "BANELCO/LINK" sends only the card id looked up from the spinner text, while the
	    	// bank methods send card as null and take the account code and branch instead.
	    	if (depositFragment.paymentMethod.equals("BANELCO/LINK")) {
	    		card = depositFragment.getCardDepositId(depositFragment.spinnerCard.getSelectedItem().toString());	    		
	    	} else {
	    		card = null;
		    	bankAccountCode = depositFragment.getBankAccountId(depositFragment.spinnerBankAccount.getSelectedItem().toString());	    		
		    	branch = depositFragment.editBranch.getText().toString();
		    	// Only "DEP AUTOSERVICIO" sends an envelope number, and that field must hold an
		    	// integer.
		    	if (depositFragment.paymentMethod.equals("DEP AUTOSERVICIO")) {
					envelopeNumber = Integer.valueOf(depositFragment.editEnvelope.getText().toString());
	    		}
	    	}
		} else {
			operationNumber = null;
		}
		
		if (depositFragment.paymentMethod.equals("EFECTIVO") &&
				(depositFragment.authPreferences.getString("Auth_Rol", "") != null && depositFragment.authPreferences.getString("Auth_Rol", "").equals("DIST"))) {

			String[] account_temp = depositFragment.spinnerAccount.getSelectedItem().toString().split("-");
	
			if (account_temp[0] != null && !account_temp[0].equals("Todos")) {
				account = Integer.valueOf(account_temp[0]);
			}
		}

    	// Client and account numbers are written back to the form before the call, as 0 when the
    	// preference is missing.
    	depositFragment.clientNumber = authPreferences.getInt("Auth_Cliente", 0);
    	depositFragment.accountNumber = authPreferences.getInt("Auth_Cuenta", 0);
		// The amount is editAmount if it has text, else totalText, parsed as a whole Integer
		// either way.
		depositFragment.depositResponse = webClient.informarDeposito(authPreferences.getString("Auth_Usuario", ""), authPreferences.getString("Auth_Clave", ""), 
				depositFragment.accountNumber, 
				depositFragment.clientNumber, 
						depositFragment.getPaymentMethodCode(),
				(depositFragment.editAmount.getText().toString().equals("")) ? Integer.valueOf(depositFragment.totalText.getText().toString()) : Integer.valueOf(depositFragment.editAmount.getText().toString()),
						df.format(c.getTime()),
						operationNumber,
						envelopeNumber,
						bankAccountCode,
						branch,
						card,
						depositFragment.editObservations.getText().toString(),
						account
				);
		return 1;
	}

	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {

		depositFragment.progressDialog.dismiss();

		// A null or String reply shows a toast, a non-empty map gives a result dialog, and an
		// empty map gives a generic error dialog.
		if (depositFragment.depositResponse != null && !(depositFragment.depositResponse instanceof String)) {
			
			Map<String, ?> resultRegister =  (Map<String, ?>) depositFragment.depositResponse;

			if (resultRegister != null && resultRegister.size() > 0) {

				// El icono y el boton dependen del campo "codigoRta"
				AlertDialog.Builder dialog = new AlertDialog.Builder(depositFragment.getActivity() != null ? depositFragment.getActivity() : depositFragment.context);
				// The message shown comes from the reply's mensaje entry. Both mensaje and
				// codigoRta must be present, or toString on a missing entry throws.
				dialog.setMessage(resultRegister.get("mensaje").toString())
						.setTitle("Informe depósito");
				if (resultRegister.get("codigoRta").toString().equals("0")) {
					dialog.setIcon(R.drawable.icono_check_28x28);
					dialog.setNegativeButton(R.string.ok, 
							 new DepositSuccessDialogListener(this));
				} else {
					dialog.setIcon(R.drawable.icono_error_28x28);
					dialog.setNegativeButton(R.string.volver, 
							 new DepositRetryDialogListener(this));
				}
				
				dialog.create().show();

				super.onPostExecute(result);

			} else {
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(depositFragment.getActivity() != null ? depositFragment.getActivity() : depositFragment.context);
				dialog.setMessage("Se ha producido un error al informar el depósito.")
						.setTitle("Error");
				dialog.setNegativeButton(R.string.ok, 
						 new DepositErrorDialogListener(this));
				dialog.setIcon(R.drawable.icono_error_28x28);
				dialog.create().show();
			}

		} else {
			Toast.makeText(
					(depositFragment.getActivity() != null ? depositFragment.getActivity() : depositFragment.context).getApplicationContext(),
					"Se ha producido un error al informar el depósito. Por favor, intente nuevamente.",
					Toast.LENGTH_LONG).show();
		}
	}
}
