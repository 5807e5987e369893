/*
 * Acts as its own button and dialog listener. The view onClick routes Cancelar and checks Aceptar.
 * The dialog onClick formats the date and starts ClaimAddTask with the date and the text.
 * showResult reads result as a Map and reports the outcome, and it dismisses the progressDialog
 * shown before the task started. onCreateView restores the draft and records 1 under
 * "CnfCh_IndexSelectedSis".
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/**
 * Claim form: a text and a date, sent as a claim of type "R". The draft is kept under
 * "CnfCh_Reclamo" and "CnfCh_Reclamo_Fecha_Dia/_Mes/_Anio" across configuration changes, and
 * SistemaFragment clears it.
 */
public final class ClaimAddFragment extends Fragment implements View.OnClickListener, DialogInterface.OnClickListener {
	TextView claimText;
	DatePicker datePicker;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	Object result;
	// Set in onCreateView. A rotation replaces this fragment while ClaimAddTask may still run on it,
	// and then getActivity() is null.
	Context context;

	// Shows the outcome of ClaimAddTask. Only codigoRta "0" counts as sent; another code shows the
	// reply's mensaje and the text stays.
	void showResult() {
		// progressDialog must already be set, which the Si handler does before starting the task.
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() != null ? getActivity() : context);
		// codigoRta is compared with "0".equals, so only the String "0" counts; a numeric 0 would
		// fall through to the error branch.
		if (result != null && "0".equals(((Map) result).get("codigoRta"))) {
			// Clearing the draft keys stops a later visit from restoring the claim that was just
			// sent.
			prefs.edit().remove("CnfCh_Reclamo").remove("CnfCh_Reclamo_Fecha_Dia").remove("CnfCh_Reclamo_Fecha_Mes").remove("CnfCh_Reclamo_Fecha_Anio").commit();
			claimText.setText(null);
			builder.setMessage("Su reclamo fue enviado.").setTitle("Reclamo").setIcon(R.drawable.icono_check_28x28);
		} else if (result != null) {
			builder.setMessage(String.valueOf(((Map) result).get("mensaje"))).setTitle("Error").setIcon(R.drawable.icono_error_28x28);
		} else {
			builder.setMessage("Se ha producido un error de comunicación.").setTitle("Error");
		}
		// A null listener on OK means the button only closes the dialog.
		builder.setNegativeButton(R.string.ok, null).create().show();
	}

	// Aceptar asks for confirmation (an empty text is refused); Cancelar returns to SistemaFragment.
	@Override
	public final void onClick(View v) {
		// Only a fully empty text is refused; text made of spaces passes.
		if (v.getId() == R.id.btnCancelar) {
			getFragmentManager().beginTransaction().replace(R.id.container, new SistemaFragment()).commit();
		} else if (claimText.getText().toString().equals("")) {
			new AlertDialog.Builder(getActivity()).setMessage("Debe ingresar un reclamo.").setTitle("Error")
					.setIcon(R.drawable.icono_error_28x28).setNegativeButton(R.string.ok, null).create().show();
		} else {
			// Si gets this fragment as its DialogInterface listener, so the dialog onClick below
			// runs.
			new AlertDialog.Builder(getActivity()).setMessage("Desea enviar el reclamo?").setTitle("Confirme")
					.setNegativeButton(R.string.no, null).setPositiveButton(R.string.si, this).create().show();
		}
	}

	// Si: sends the claim dated as the picker shows, in yyyy-MM-dd.
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Parses the picker's three text displays, so non-numeric text throws
		// NumberFormatException. Zero padding turns day 5 and month 3 into "05" and "03".
		String fecha = String.format("%04d-%02d-%02d", Integer.valueOf(datePicker.yearDisplay.getText().toString()),
				Integer.valueOf(datePicker.monthDisplay.getText().toString()), Integer.valueOf(datePicker.dayDisplay.getText().toString()));
		progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "Enviando reclamo", true, false);
		new ClaimAddTask(this).execute(fecha, claimText.getText().toString());
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Stores the text and the three picker displays as shown, unparsed, in one commit.
		getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit()
				.putString("CnfCh_Reclamo", claimText.getText().toString())
				.putString("CnfCh_Reclamo_Fecha_Dia", datePicker.dayDisplay.getText().toString())
				.putString("CnfCh_Reclamo_Fecha_Mes", datePicker.monthDisplay.getText().toString())
				.putString("CnfCh_Reclamo_Fecha_Anio", datePicker.yearDisplay.getText().toString()).commit();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reclamos_agregar_fragment, container, false);
		context = getActivity();
		claimText = (TextView) view.findViewById(R.id.txtReclamo);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		view.findViewById(R.id.btnCancelar).setOnClickListener(this);
		view.findViewById(R.id.btnAceptar).setOnClickListener(this);

		prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		claimText.setText(prefs.getString("CnfCh_Reclamo", ""));
		// The date is restored only when a year was saved; otherwise the picker keeps its initial
		// value.
		if (prefs.getString("CnfCh_Reclamo_Fecha_Anio", "").length() > 0) {
			datePicker.yearDisplay.setText(prefs.getString("CnfCh_Reclamo_Fecha_Anio", ""));
			datePicker.monthDisplay.setText(prefs.getString("CnfCh_Reclamo_Fecha_Mes", ""));
			datePicker.dayDisplay.setText(prefs.getString("CnfCh_Reclamo_Fecha_Dia", ""));
		}
		prefs.edit().putInt("CnfCh_IndexSelectedSis", 1).commit();
		return view;
	}
}
