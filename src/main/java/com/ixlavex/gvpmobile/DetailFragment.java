package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public final class DetailFragment extends Fragment {

	TextView textPromo;
	TextView textData;
	EditText editAmount;
	EditText editObservations;
	EditText editOnePeso;
	EditText editTwoPeso;
	EditText editFivePeso;
	EditText editTenPeso;
	EditText editTwentyPeso;
	EditText editFiftyPeso;
	EditText editHundredPeso;
	TextView totalText;
	EditText editOperationNumber;
	EditText editBranch;
	TextView textBank;
	EditText editEnvelope;
	EditText editHolder;
	EditText editCheckNumber;
	Spinner spinnerCard;
	Spinner spinnerBankAccount;
	Spinner spinnerIssuingBank;
	Spinner spinnerAccount;
	DateTimePicker datePicker;
	/**
	 * Value read from FormaPagoDeposito. Each of the six strings compared in onCreateView and
	 * getPaymentMethodCode selects the rows shown and the service code; any other value shows none
	 * of the method rows and maps to a null code.
	 */
	String paymentMethod;
	/**
	 * Opened on the same AUTHENTICATION_FILE_NAME file as sessionPreferences; the login values and
	 * the cached card and account strings are read through this reference.
	 */
	SharedPreferences authPreferences;
	/**
	 * Holds the CnfCh_Depo_* values saved on a configuration change; onCreateView reassigns it,
	 * first in private mode and then in append mode before writing CnfCh_IndexSelectedTes.
	 */
	SharedPreferences sessionPreferences;
	String bankAccountsData;
	String localCardsData;
	/**
	 * Replaced by a new dialog in submitDeposit, so a dismiss after that call closes the submit
	 * dialog, not the one shown when the form was built.
	 */
	ProgressDialog progressDialog;
	// Fallback for getActivity() once a rotation has replaced this form while its bank account,
	// card or report call still runs; onCreateView sets it.
	Context context;

	/**
	 * Downloaded cards, cast to an ArrayList of Maps keyed by tarjetaNumero,
	 * cuentaBancariaObjectId and tarjetaDepositoObjectId. processBankCardsResponse builds the
	 * spinner from this field rather than from its argument, so it must be set before that call;
	 * when non-null, getCardDepositId uses it instead of the cache.
	 */
	Object cardsResponse;
	/**
	 * Downloaded bank accounts, cast to an ArrayList of Maps keyed by cuentaNombre, bancoNombre,
	 * cuentaNumero and cuentaBancariaObjectId; when non-null it takes priority over
	 * bankAccountsData in every account lookup.
	 */
	Object accountsResponse;
	Object depositResponse;
	/**
	 * Spinner items built from a download; position 0 is always the "-Seleccionar-" placeholder.
	 */
	ArrayList remoteCardNameList;
	/**
	 * Spinner items built from the cached card string, with the same placeholder at position 0.
	 */
	ArrayList localCardNameList;
	/**
	 * Bank account spinner items, filled by either loadAccountList or processBankAccountsResponse,
	 * with the placeholder at position 0.
	 */
	ArrayList accountNameList;
	String userName;
	String modifiedOperationNumber;
	Integer accountNumber;
	Integer clientNumber;

	TableRow rowCard;
	TableRow rowOperationNumber;
	TableRow rowBankAccount;
	TableRow rowBank;
	TableRow rowBranch;
	TableRow rowEnvelope;
	TableRow rowIssuingBank;
	TableRow rowCheckNumber;
	TableRow rowHolder;
	TableRow rowBills;
	TableRow rowAmount;
	TableRow rowAccount;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, because the fragment
		// framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.informar_deposito_fragment, container, false);
		context = getActivity();
		// Keeps this instance, and with it fields such as cardsResponse and localCardsData, when
		// the hosting activity is recreated; onCreateView still runs again to build a new view.
		setRetainInstance(true);

		// Indeterminate and not cancelable by the user. Within this class, only the EFECTIVO
		// branch and the cached-list paths of loadCardList and loadAccountList dismiss it; the
		// download paths leave it showing.
		progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "", true, false);

		textPromo = (TextView)view.findViewById(R.id.txtPromo);
		textData = (TextView)view.findViewById(R.id.txtDatos);
		editAmount = (EditText)view.findViewById(R.id.txtMonto);
		editHolder = (EditText)view.findViewById(R.id.txtTitular);
		editObservations = (EditText)view.findViewById(R.id.txtObservaciones);
		editOperationNumber = (EditText)view.findViewById(R.id.txtNroOpe);
		editBranch = (EditText)view.findViewById(R.id.txtSucursal);
		editEnvelope = (EditText)view.findViewById(R.id.txtSobre);
		editCheckNumber = (EditText)view.findViewById(R.id.txtNumCheque);
		spinnerCard = (Spinner)view.findViewById(R.id.cmbTarjBancaria);
		spinnerBankAccount = (Spinner)view.findViewById(R.id.cmbCtaBancaria);
		spinnerIssuingBank = (Spinner)view.findViewById(R.id.cmbBancoEmisor);
		textBank = (TextView)view.findViewById(R.id.txtBanco);
		datePicker = (DateTimePicker)view.findViewById(R.id.datePicker1);
		spinnerAccount = (Spinner)view.findViewById(R.id.cmbCuenta);

		rowCard = (TableRow)view.findViewById(R.id.troTarjetaBancaria);
		rowOperationNumber = (TableRow)view.findViewById(R.id.troNroOpe);
		rowBankAccount = (TableRow)view.findViewById(R.id.troCtaBancaria);
		rowBank = (TableRow)view.findViewById(R.id.troBanco);
		rowBranch  = (TableRow)view.findViewById(R.id.troSucursal);
		rowEnvelope = (TableRow)view.findViewById(R.id.troSobre);
		rowIssuingBank = (TableRow)view.findViewById(R.id.troBancoEmisor);
		rowCheckNumber = (TableRow)view.findViewById(R.id.troNumCheque);
		rowHolder  = (TableRow)view.findViewById(R.id.troTitular);
		rowBills  = (TableRow)view.findViewById(R.id.troBilletes);
		rowAmount  = (TableRow)view.findViewById(R.id.troMonto);
		rowAccount  = (TableRow)view.findViewById(R.id.troCuenta);

		editHundredPeso = (EditText)view.findViewById(R.id.txtCienPesos);
		editFiftyPeso = (EditText)view.findViewById(R.id.txtCincuentaPesos);
		editTwentyPeso = (EditText)view.findViewById(R.id.txtVeintePesos);
		editTenPeso = (EditText)view.findViewById(R.id.txtDiezPesos);
		editFivePeso = (EditText)view.findViewById(R.id.txtCincoPesos);
		editTwoPeso = (EditText)view.findViewById(R.id.txtDosPesos);
		editOnePeso = (EditText)view.findViewById(R.id.txtUnPesos);
		totalText = (TextView)view.findViewById(R.id.txtTotal);

		totalText.setText("0");

		sessionPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

		// Conserva las observaciones si el usuario giró su dispositivo.
		if(sessionPreferences.getString("CnfCh_Depo_Obs", "") != null && sessionPreferences.getString("CnfCh_Depo_Obs", "").length() > 0)
		{
			editObservations.setText(sessionPreferences.getString("CnfCh_Depo_Obs", ""));
		}
		else
		{
			editObservations.setText("");
		}

		// The time fields are restored only inside this check, so saved hours and minutes are
		// ignored when no date was saved.
		if(sessionPreferences.getString("CnfCh_Depo_Fecha", "") != null && sessionPreferences.getString("CnfCh_Depo_Fecha", "").length() > 0)
		{
			String date = sessionPreferences.getString("CnfCh_Depo_Fecha", "");

			// The value is written as yyyy-MM-dd by onConfigurationChanged, so the three parts map
			// back to year, month and day in the same order they were read there. A value with fewer than
			// three parts throws ArrayIndexOutOfBoundsException.
			String[] dateSplit = date.split("-");

			datePicker.yearDisplay.setText(dateSplit[0]);
			datePicker.monthDisplay.setText(dateSplit[1]);
			datePicker.dayDisplay.setText(dateSplit[2]);

			datePicker.hourDisplay.setText(sessionPreferences.getString("CnfCh_Depo_Hora", ""));
			datePicker.minuteDisplay.setText(sessionPreferences.getString("CnfCh_Depo_Minuto", ""));
		}

		// The bank account spinner gets its selection listener before any adapter or saved
		// selection is applied further down.
		spinnerBankAccount.setOnItemSelectedListener(new BankAccountSpinnerListener(this));

		// Each denomination field gets its own focus listener, and each listener receives this
		// fragment.
		editHundredPeso.setOnFocusChangeListener(new Bills100FocusListener(this));
		editFiftyPeso.setOnFocusChangeListener(new Bills50FocusListener(this));
		editTwentyPeso.setOnFocusChangeListener(new Bills20FocusListener(this));
		editTenPeso.setOnFocusChangeListener(new Coins10FocusListener(this));
		editFivePeso.setOnFocusChangeListener(new Coins5FocusListener(this));
		editTwoPeso.setOnFocusChangeListener(new Coins2FocusListener(this));
		editOnePeso.setOnFocusChangeListener(new Coins1FocusListener(this));

		authPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		modifiedOperationNumber = authPreferences.getString("Nro_Ope_Depo_Modif", "");
		userName = authPreferences.getString("Auth_Usuario", "");
		// Falls back to 0 when no account number was stored at login.
		accountNumber = authPreferences.getInt("Auth_Cuenta", 0);
		paymentMethod = authPreferences.getString("FormaPagoDeposito", "");

		// The label shows the raw method text, even when it matches none of the branches below.
		textData.setText("Forma Pago: ".concat(paymentMethod));

		// The branches below are exclusive. Each shows only the rows its method needs and restores
		// only the CnfCh_Depo_* keys that onConfigurationChanged saved for those rows.
		if(paymentMethod.equals("EFECTIVO"))
		{
			// Cash needs no downloaded list, so the wait dialog closes at once.
			progressDialog.dismiss();
			// Cash is entered by denomination, so the bills row replaces the single amount row.
			rowBills.setVisibility(View.VISIBLE);
			rowAmount.setVisibility(View.GONE);

			// The total is restored as saved text, not recomputed from the denomination fields.
			if(sessionPreferences.getString("CnfCh_Depo_Total", "") != null && sessionPreferences.getString("CnfCh_Depo_Total", "").length() > 0)
			{
				totalText.setText(sessionPreferences.getString("CnfCh_Depo_Total", ""));
			}
			else
			{
				totalText.setText("0");
			}

			if(sessionPreferences.getString("CnfCh_Depo_UnPeso", "") != null && sessionPreferences.getString("CnfCh_Depo_UnPeso", "").length() > 0)
			{
				editOnePeso.setText(sessionPreferences.getString("CnfCh_Depo_UnPeso", ""));
			}
			else
			{
				editOnePeso.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_DosPeso", "") != null && sessionPreferences.getString("CnfCh_Depo_DosPeso", "").length() > 0)
			{
				editTwoPeso.setText(sessionPreferences.getString("CnfCh_Depo_DosPeso", ""));
			}
			else
			{
				editTwoPeso.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_CincoPeso", "") != null && sessionPreferences.getString("CnfCh_Depo_CincoPeso", "").length() > 0)
			{
				editFivePeso.setText(sessionPreferences.getString("CnfCh_Depo_CincoPeso", ""));
			}
			else
			{
				editFivePeso.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_DiezPeso", "") != null && sessionPreferences.getString("CnfCh_Depo_DiezPeso", "").length() > 0)
			{
				editTenPeso.setText(sessionPreferences.getString("CnfCh_Depo_DiezPeso", ""));
			}
			else
			{
				editTenPeso.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_VeintePeso", "") != null && sessionPreferences.getString("CnfCh_Depo_VeintePeso", "").length() > 0)
			{
				editTwentyPeso.setText(sessionPreferences.getString("CnfCh_Depo_VeintePeso", ""));
			}
			else
			{
				editTwentyPeso.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_CincuentaPeso", "") != null && sessionPreferences.getString("CnfCh_Depo_CincuentaPeso", "").length() > 0)
			{
				editFiftyPeso.setText(sessionPreferences.getString("CnfCh_Depo_CincuentaPeso", ""));
			}
			else
			{
				editFiftyPeso.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_CienPeso", "") != null && sessionPreferences.getString("CnfCh_Depo_CienPeso", "").length() > 0)
			{
				editHundredPeso.setText(sessionPreferences.getString("CnfCh_Depo_CienPeso", ""));
			}
			else
			{
				editHundredPeso.setText("");
			}


			// Only the DIST role gets the account selector; for any other role the row keeps the
			// visibility set in the layout.
			if(authPreferences.getString("Auth_Rol", "") != null && authPreferences.getString("Auth_Rol", "").equals("DIST"))
			{
				rowAccount.setVisibility(View.VISIBLE);
				String userAccounts = authPreferences.getString("Cuentas_Usuario", "");

				// The user account list has no placeholder, so a spinner position equals the
				// entry's index in this split, which is why indexOfUserAccount does not add one.
				String[] userAccountNameArray = userAccounts.split(";;");

				ArrayList userAccountList = new ArrayList(Arrays.asList(userAccountNameArray));

				ArrayAdapter<ArrayList> userAccountAdapter = new ArrayAdapter<ArrayList>(
						this.getActivity(),
						android.R.layout.simple_dropdown_item_1line,
						userAccountList);

				userAccountAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				spinnerAccount.setAdapter(userAccountAdapter);

				if(sessionPreferences.getString("CnfCh_Depo_Cuenta", "") != null && sessionPreferences.getString("CnfCh_Depo_Cuenta", "").length() > 0)
				{
					// A saved value that matches no entry selects position 0, the first user
					// account.
					spinnerAccount.setSelection(indexOfUserAccount(sessionPreferences.getString("CnfCh_Depo_Cuenta", "")));
				}
				else
				{
					spinnerAccount.setSelection(0);
				}
			}
		}
		else if(paymentMethod.equals("CHEQUE"))
		{
			rowOperationNumber.setVisibility(View.VISIBLE);
			rowBankAccount.setVisibility(View.VISIBLE);
			rowBank.setVisibility(View.VISIBLE);
			rowBranch.setVisibility(View.VISIBLE);
			rowEnvelope.setVisibility(View.VISIBLE);
			rowIssuingBank.setVisibility(View.VISIBLE);
			rowCheckNumber.setVisibility(View.VISIBLE);
			rowHolder.setVisibility(View.VISIBLE);
			// Shows the cheque rows and fills the bank account spinner.
			loadAccountList();
		}
		else if(paymentMethod.equals("TRANSFERENCIA"))
		{
			rowOperationNumber.setVisibility(View.VISIBLE);
			rowBankAccount.setVisibility(View.VISIBLE);
			rowBank.setVisibility(View.VISIBLE);
			rowBranch.setVisibility(View.VISIBLE);
			// Moves focus from the operation number field to the bank account spinner when the
			// user presses next.
			editOperationNumber.setNextFocusDownId(spinnerBankAccount.getId());
			// The list is loaded before the saved selection below, so on the cached path the
			// adapter is already set when setSelection runs.
			loadAccountList();

			if(sessionPreferences.getString("CnfCh_Depo_Monto", "") != null && sessionPreferences.getString("CnfCh_Depo_Monto", "").length() > 0)
			{
				editAmount.setText(sessionPreferences.getString("CnfCh_Depo_Monto", ""));
			}
			else
			{
				editAmount.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_NroOpe", "") != null && sessionPreferences.getString("CnfCh_Depo_NroOpe", "").length() > 0)
			{
				editOperationNumber.setText(sessionPreferences.getString("CnfCh_Depo_NroOpe", ""));
			}
			else
			{
				editOperationNumber.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_Banco", "") != null && sessionPreferences.getString("CnfCh_Depo_Banco", "").length() > 0)
			{
				textBank.setText(sessionPreferences.getString("CnfCh_Depo_Banco", ""));
			}
			else
			{
				textBank.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_Sucu", "") != null && sessionPreferences.getString("CnfCh_Depo_Sucu", "").length() > 0)
			{
				editBranch.setText(sessionPreferences.getString("CnfCh_Depo_Sucu", ""));
			}
			else
			{
				editBranch.setText("");
			}


			if(sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "") != null && sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "").length() > 0)
			{
				spinnerBankAccount.setSelection(indexOfBankAccount(sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "")));
			}
			else
			{
				spinnerBankAccount.setSelection(0);
			}
		}
		else if(paymentMethod.equals("DEP AUTOSERVICIO"))
		{
			rowOperationNumber.setVisibility(View.VISIBLE);
			rowBankAccount.setVisibility(View.VISIBLE);
			rowBank.setVisibility(View.VISIBLE);
			rowBranch.setVisibility(View.VISIBLE);
			rowEnvelope.setVisibility(View.VISIBLE);
			editOperationNumber.setNextFocusDownId(spinnerBankAccount.getId());
			loadAccountList();

			if(sessionPreferences.getString("CnfCh_Depo_Monto", "") != null && sessionPreferences.getString("CnfCh_Depo_Monto", "").length() > 0)
			{
				editAmount.setText(sessionPreferences.getString("CnfCh_Depo_Monto", ""));
			}
			else
			{
				editAmount.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_NroOpe", "") != null && sessionPreferences.getString("CnfCh_Depo_NroOpe", "").length() > 0)
			{
				editOperationNumber.setText(sessionPreferences.getString("CnfCh_Depo_NroOpe", ""));
			}
			else
			{
				editOperationNumber.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_Banco", "") != null && sessionPreferences.getString("CnfCh_Depo_Banco", "").length() > 0)
			{
				textBank.setText(sessionPreferences.getString("CnfCh_Depo_Banco", ""));
			}
			else
			{
				textBank.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_Sucu", "") != null && sessionPreferences.getString("CnfCh_Depo_Sucu", "").length() > 0)
			{
				editBranch.setText(sessionPreferences.getString("CnfCh_Depo_Sucu", ""));
			}
			else
			{
				editBranch.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_NroSobre", "") != null && sessionPreferences.getString("CnfCh_Depo_NroSobre", "").length() > 0)
			{
				editEnvelope.setText(sessionPreferences.getString("CnfCh_Depo_NroSobre", ""));
			}
			else
			{
				editEnvelope.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "") != null && sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "").length() > 0)
			{
				spinnerBankAccount.setSelection(indexOfBankAccount(sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "")));
			}
			else
			{
				spinnerBankAccount.setSelection(0);
			}
		}
		else if(paymentMethod.equals("DEP VENTANILLA"))
		{
			rowOperationNumber.setVisibility(View.VISIBLE);
			rowBankAccount.setVisibility(View.VISIBLE);
			rowBank.setVisibility(View.VISIBLE);
			rowBranch.setVisibility(View.VISIBLE);
			editOperationNumber.setNextFocusDownId(spinnerBankAccount.getId());
			loadAccountList();

			if(sessionPreferences.getString("CnfCh_Depo_Monto", "") != null && sessionPreferences.getString("CnfCh_Depo_Monto", "").length() > 0)
			{
				editAmount.setText(sessionPreferences.getString("CnfCh_Depo_Monto", ""));
			}
			else
			{
				editAmount.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_NroOpe", "") != null && sessionPreferences.getString("CnfCh_Depo_NroOpe", "").length() > 0)
			{
				editOperationNumber.setText(sessionPreferences.getString("CnfCh_Depo_NroOpe", ""));
			}
			else
			{
				editOperationNumber.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_Banco", "") != null && sessionPreferences.getString("CnfCh_Depo_Banco", "").length() > 0)
			{
				textBank.setText(sessionPreferences.getString("CnfCh_Depo_Banco", ""));
			}
			else
			{
				textBank.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_Sucu", "") != null && sessionPreferences.getString("CnfCh_Depo_Sucu", "").length() > 0)
			{
				editBranch.setText(sessionPreferences.getString("CnfCh_Depo_Sucu", ""));
			}
			else
			{
				editBranch.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "") != null && sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "").length() > 0)
			{
				spinnerBankAccount.setSelection(indexOfBankAccount(sessionPreferences.getString("CnfCh_Depo_CuentaBanc", "")));
			}
			else
			{
				spinnerBankAccount.setSelection(0);
			}
		}
		else if(paymentMethod.equals("BANELCO/LINK"))
		{
			// Card deposits show the card and operation rows only; the bank and branch rows stay
			// as in the layout.
			rowCard.setVisibility(View.VISIBLE);
			rowOperationNumber.setVisibility(View.VISIBLE);
			// Moves focus from the amount field to the card spinner when the user presses next.
			editAmount.setNextFocusDownId(spinnerCard.getId());
			loadCardList();

			if(sessionPreferences.getString("CnfCh_Depo_Monto", "") != null && sessionPreferences.getString("CnfCh_Depo_Monto", "").length() > 0)
			{
				editAmount.setText(sessionPreferences.getString("CnfCh_Depo_Monto", ""));
			}
			else
			{
				editAmount.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_NroOpe", "") != null && sessionPreferences.getString("CnfCh_Depo_NroOpe", "").length() > 0)
			{
				editOperationNumber.setText(sessionPreferences.getString("CnfCh_Depo_NroOpe", ""));
			}
			else
			{
				editOperationNumber.setText("");
			}

			if(sessionPreferences.getString("CnfCh_Depo_TarjetaBanc", "") != null && sessionPreferences.getString("CnfCh_Depo_TarjetaBanc", "").length() > 0)
			{
				// A saved "-Seleccionar-" matches no cached card, so indexOfCard returns 0 and the
				// placeholder is selected again.
				spinnerCard.setSelection(indexOfCard(sessionPreferences.getString("CnfCh_Depo_TarjetaBanc", "")));
			}
			else
			{
				spinnerCard.setSelection(0);
			}
		}

		Button cancelButton = (Button)view.findViewById(R.id.btnCancelar);
		Button confirmButton = (Button)view.findViewById(R.id.btnAceptar);

		// Both click listeners receive this fragment, so they can call back into methods such as
		// submitDeposit.
		cancelButton.setOnClickListener(new OpenNextFragmentClickListener(this));
		confirmButton.setOnClickListener(new DepositConfirmClickListener(this));

		// commit writes synchronously, so the value 6 is stored before the view is returned.
		sessionPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sessionPreferences.edit();
		editor.putInt("CnfCh_IndexSelectedTes", 6);
		editor.commit();

		return view;
	}

	/**
	 * Uses the cached card string when present and dismisses the wait dialog. Otherwise it starts
	 * LoadBankCardsTask and leaves both the dialog and the spinner as they are.
	 */
	private void loadCardList() {
		localCardsData = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).getString("Tarjetas_Bancarias", "");
		
		if(localCardsData == null || localCardsData.length() == 0)
		{
			new LoadBankCardsTask(this, (byte) 0).execute("");
		}
		else
		{
			// String.split drops trailing empty strings, so the ";;" that ends every cached entry
			// adds no blank item.
			String[] cardArray = localCardsData.split(";;");
			localCardNameList = new ArrayList();

			localCardNameList.add("-Seleccionar-");
			for(int i = 0; i < cardArray.length; i++) {
				String card = cardArray[i];
				if(card != null)
				{
					// Only the card number, field 0, is shown; the ids stay in localCardsData for
					// getCardDepositId.
					String[] cardSplitArray = card.split("\u00A1");
					localCardNameList.add(cardSplitArray[0]);
				}
			}

			ArrayAdapter<ArrayList> cardAdapter = new ArrayAdapter<ArrayList>(
					this.getActivity(),
					android.R.layout.simple_dropdown_item_1line,
					localCardNameList);

			cardAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

			spinnerCard.setAdapter(cardAdapter);
			progressDialog.dismiss();
		}
	}

	// Fills the card spinner from the downloaded cards and caches them in the preferences.
	void processBankCardsResponse(ArrayList response)
	{
		// A null response leaves the spinner and the cache unchanged.
		if(response != null)
		{
			Iterator iterator = response.iterator();
			SharedPreferences.Editor editor = (getActivity() != null ? getActivity() : context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();

			while(iterator.hasNext())
			{
				Map item = (Map)iterator.next();

				// Items carrying codigoRta are status items: a value other than "0" shows an error
				// dialog, "0" shows nothing, and neither rebuilds the list.
				if(item.get("codigoRta") != null)
				{
					if(!item.get("codigoRta").toString().equals("0"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() != null ? getActivity() : context);
						builder.setMessage("Se ha producido un error al consultar las tarjetas bancarias.").setTitle("Error");
						builder.setNegativeButton(R.string.ok, new DismissDepositDialogListener(this));
						builder.create().show();
					}
					continue;
				}

				// Each item without codigoRta rebuilds the whole list from cardsResponse rather
				// than from the item, so two such items produce the same list twice.
				remoteCardNameList = new ArrayList();
				String cardsData = new String();
				Iterator cardIterator = ((ArrayList)cardsResponse).iterator();

				remoteCardNameList.add("-Seleccionar-");
				while(cardIterator.hasNext())
				{
					Map card = (Map)cardIterator.next();

					// Cards without a number are skipped. A card that has a number but returns
					// null for either id throws NullPointerException on toString.
					if(card.get("tarjetaNumero") != null)
					{
						String cardNumber = card.get("tarjetaNumero").toString();
						remoteCardNameList.add(cardNumber);
						cardsData = cardsData.concat(cardNumber).concat("\u00A1").concat(card.get("cuentaBancariaObjectId").toString())
								.concat("\u00A1").concat(card.get("tarjetaDepositoObjectId").toString()).concat(";;");
					}
				}

				// getActivity() returns null once the fragment is detached, so the saved context
				// is used instead.
				ArrayAdapter<ArrayList> cardAdapter = new ArrayAdapter<ArrayList>(
						this.getActivity() != null ? this.getActivity() : context,
						android.R.layout.simple_dropdown_item_1line,
						remoteCardNameList);

				cardAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				spinnerCard.setAdapter(cardAdapter);

				SharedPreferences.Editor cardsEditor = (getActivity() != null ? getActivity() : context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
				// Overwrites the previous cache, so the next loadCardList reads the new list
				// without downloading.
				cardsEditor.putString("Tarjetas_Bancarias", cardsData);
				cardsEditor.commit();
			}

			editor.commit();
		}
	}

	/**
	 * Returns "" for the placeholder or for a number found in neither source. When cardsResponse
	 * is set, a miss there returns "" without checking the cache.
	 */
	String getCardDepositId(String cardNumber)
	{
		if(cardsResponse != null)
		{
			Iterator iterator = ((ArrayList)cardsResponse).iterator();

			while(iterator.hasNext())
			{
				Map card = (Map)iterator.next();

				if(card.get("tarjetaNumero") != null && card.get("tarjetaNumero").equals(cardNumber))
				{
					return card.get("tarjetaDepositoObjectId").toString();
				}
			}

			return "";
		}

		if(localCardsData != null && localCardsData.length() > 0)
		{
			String[] cardArray = localCardsData.split(";;");

			for(int i = 0; i < cardArray.length; i++)
			{
				String card = cardArray[i];

				if(card != null)
				{
					String[] cardSplitArray = card.split("\u00A1");

					if(cardSplitArray[0].equals(cardNumber))
					{
						return cardSplitArray[2];
					}
				}
			}
		}

		return "";
	}

	/**
	 * Reads the cached bank accounts and fills the spinner; with no cache it starts
	 * LoadBankAccountsTask and leaves the wait dialog showing.
	 */
	private void loadAccountList() {
		bankAccountsData = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).getString("Cuentas_Bancarias", "");

		if(bankAccountsData == null || bankAccountsData.length() == 0)
		{
			new LoadBankAccountsTask(this, (byte) 0).execute("");
		}
		else
		{
			String[] accountArray = bankAccountsData.split(";;");
			accountNameList = new ArrayList();

			accountNameList.add("-Seleccionar-");
			for(int i = 0; i < accountArray.length; i++) {
				String account = accountArray[i];

				if(account != null) {
					String[] accountSplitArray = account.split("\u00A1");
					// Only the account name, field 0, is shown; the bank name and ids stay in
					// bankAccountsData for the lookups below.
					accountNameList.add(accountSplitArray[0]);
				}
			}

			ArrayAdapter<ArrayList> accountAdapter = new ArrayAdapter<ArrayList>(
					this.getActivity(),
					android.R.layout.simple_dropdown_item_1line,
					accountNameList);

			accountAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

			spinnerBankAccount.setAdapter(accountAdapter);
			progressDialog.dismiss();
		}
	}

	// Fills the bank account spinner from the downloaded accounts and caches them in the preferences.
	void processBankAccountsResponse(ArrayList response)
	{
		if(response != null)
		{
			Iterator iterator = response.iterator();
			// Falls back to the saved context when getActivity() is null, which happens once the
			// fragment is detached.
			SharedPreferences.Editor editor = (getActivity() != null ? getActivity() : context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();

			while(iterator.hasNext())
			{
				Map item = (Map)iterator.next();

				// As with cards, status items only raise an error dialog for a code other than
				// "0", and the list is built from accountsResponse rather than from the item.
				if(item.get("codigoRta") != null)
				{
					if(!item.get("codigoRta").toString().equals("0"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() != null ? getActivity() : context);
						builder.setMessage("Se ha producido un error al consultar las cuentas bancarias.").setTitle("Error");
						builder.setNegativeButton(R.string.ok, new DismissBankAccountsDialogListener(this));
						builder.create().show();
					}
					continue;
				}

				accountNameList = new ArrayList();
				String accountsData = new String();
				Iterator accountIterator = ((ArrayList)accountsResponse).iterator();

				accountNameList.add("-Seleccionar-");
				while(accountIterator.hasNext())
				{
					Map account = (Map)accountIterator.next();

					if(account.get("cuentaNombre") != null)
					{
						String accountName = account.get("cuentaNombre").toString();
						accountNameList.add(accountName);
						// Fields are written in the order loadAccountList, getBankName and
						// getBankAccountId read them back: name 0, bank 1, number 2, object id 3.
						// A missing field throws NullPointerException on toString.
						accountsData = accountsData.concat(accountName).concat("\u00A1").concat(account.get("bancoNombre").toString()).concat("\u00A1")
								.concat(account.get("cuentaNumero").toString()).concat("\u00A1")
								.concat(account.get("cuentaBancariaObjectId").toString()).concat(";;");
					}
				}

				ArrayAdapter<ArrayList> accountAdapter = new ArrayAdapter<ArrayList>(
						this.getActivity() != null ? this.getActivity() : context,
						android.R.layout.simple_dropdown_item_1line,
						accountNameList);

				accountAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				spinnerBankAccount.setAdapter(accountAdapter);

				SharedPreferences.Editor accountsEditor = (getActivity() != null ? getActivity() : context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
				// Replaces the cached accounts so later forms skip the download.
				accountsEditor.putString("Cuentas_Bancarias", accountsData);
				accountsEditor.commit();
			}

			editor.commit();
		}
	}

	/**
	 * Returns the cuentaBancariaObjectId for the named account, or "" when it is not found. When
	 * accountsResponse is set, a miss returns "" without reading the cache.
	 */
	String getBankAccountId(String accountName)
	{
		if(accountsResponse != null)
		{
			Iterator iterator = ((ArrayList)accountsResponse).iterator();

			while(iterator.hasNext())
			{
				Map account = (Map)iterator.next();

				if(account.get("cuentaNombre") != null && account.get("cuentaNombre").equals(accountName))
				{
					return account.get("cuentaBancariaObjectId").toString();
				}
			}

			return "";
		}

		if(bankAccountsData != null && bankAccountsData.length() > 0)
		{
			String[] accountArray = bankAccountsData.split(";;");

			for(int i = 0; i < accountArray.length; i++)
			{
				String account = accountArray[i];

				if(account != null)
				{
					String[] accountSplitArray = account.split("\u00A1");

					if(accountSplitArray[0].equals(accountName))
					{
						// Field 3 of a cached entry is the object id, matching the order written
						// in processBankAccountsResponse.
						return accountSplitArray[3];
					}
				}
			}
		}

		return "";
	}

	/**
	 * Returns the bank name for the named account, from the response first and otherwise from
	 * field 1 of the cache; "" when not found, including for the placeholder.
	 */
	String getBankName(String accountName)
	{
		if(accountsResponse != null)
		{
			Iterator iterator = ((ArrayList)accountsResponse).iterator();

			while(iterator.hasNext())
			{
				Map account = (Map)iterator.next();

				if(account.get("cuentaNombre") != null && account.get("cuentaNombre").equals(accountName))
				{
					return account.get("bancoNombre").toString();
				}
			}

			return "";
		}

		if(bankAccountsData != null && bankAccountsData.length() > 0)
		{
			String[] accountArray = bankAccountsData.split(";;");

			for(int i = 0; i < accountArray.length; i++)
			{
				String account = accountArray[i];

				if(account != null)
				{
					String[] accountSplitArray = account.split("\u00A1");

					if(accountSplitArray[0].equals(accountName))
					{
						return accountSplitArray[1];
					}
				}
			}
		}

		return "";
	}

	private int indexOfCard(String cardName)
	{
		int returnValue = 0;

		String userCards = authPreferences.getString("Tarjetas_Bancarias", "");

		String[] userCardsArray = userCards.split(";;");

		for(int i = 0; i < userCardsArray.length; i++)
		{
			String[] userCard = userCardsArray[i].split("\u00A1");

			if(userCard[0].equals(cardName))
			{
				returnValue = i + 1;
				break;
			}
		}

		return returnValue;
	}

	/**
	 * Same position rule as indexOfCard, applied to the cached bank accounts: a match at index i
	 * returns i + 1, and a miss returns 0.
	 */
	private int indexOfBankAccount(String accountName)
	{
		int returnValue = 0;

		String userAccount = authPreferences.getString("Cuentas_Bancarias", "");

		String[] userAccountsArray = userAccount.split(";;");

		for(int i = 0; i < userAccountsArray.length; i++)
		{
			String[] accountSplitArray = userAccountsArray[i].split("\u00A1");

			if(accountSplitArray[0].equals(accountName))
			{
				returnValue = i + 1;
				break;
			}
		}

		return returnValue;
	}

	/**
	 * Matches the text before the first "-" of each user account entry and returns the raw index,
	 * since that spinner has no placeholder. For example, entries "Propia;;123-Store" and a saved
	 * "123" give 1, while a saved "0" matches neither and gives 0.
	 */
	private int indexOfUserAccount(String accountName)
	{
		int returnValue = 0;

		String userAccount = authPreferences.getString("Cuentas_Usuario", "");

		String[] userAccountsArray = userAccount.split(";;");

		for(int i = 0; i < userAccountsArray.length; i++)
		{
			String[] accountSplitArray = userAccountsArray[i].split("-");

			if(accountSplitArray[0].equals(accountName))
			{
				returnValue = i;
				break;
			}
		}

		return returnValue;
	}

	/**
	 * Prefixes a zero to values below 10: "3" becomes "03" and "12" stays "12". Non-numeric text
	 * throws NumberFormatException, and "-1" becomes "0-1".
	 */
	static String padTwoDigits(String str)
	{
		String dd = str;
		if (Integer.valueOf(str) < 10)
		{
			dd = "0".concat(str);
		}
		return dd;
	}

	// Maps the selected payment method to the code expected by the service.
	String getPaymentMethodCode()
	{
		return paymentMethod.equals("EFECTIVO") ? "EFVO"
				: paymentMethod.equals("CHEQUE") ? "000368"
				: paymentMethod.equals("TRANSFERENCIA") ? "000369"
				: paymentMethod.equals("DEP AUTOSERVICIO") ? "000316"
				: paymentMethod.equals("DEP VENTANILLA") ? "000315"
				: paymentMethod.equals("BANELCO/LINK") ? "000352" : null;
	}

	/**
	 * The new dialog replaces the field's reference, so the task sees the submit dialog through
	 * progressDialog.
	 */
	void submitDeposit()
	{
		progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "", true, false);
		new SubmitDepositTask(this, (byte) 0).execute("");
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		sessionPreferences = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sessionPreferences.edit();

		// Guarda los datos ingresados para que no se borren cuando el usuario gire su dispositivo
		String selectedBankAccount = spinnerBankAccount != null && spinnerBankAccount.getSelectedItem() != null ? spinnerBankAccount.getSelectedItem().toString() : null;
		String selectedCard = spinnerCard != null && spinnerCard.getSelectedItem() != null ? spinnerCard.getSelectedItem().toString() : null;

		Integer selectedUserAccount = null;

		if(spinnerAccount != null && spinnerAccount.getSelectedItem() != null && authPreferences.getString("Auth_Rol", "") != null && authPreferences.getString("Auth_Rol", "").equals("DIST"))
		{
			String[] accountSplit;
			// For example, "123-Store" is saved as 123 and "Propia" as 0; any other text before
			// "-" that is not a number throws NumberFormatException.
			accountSplit = spinnerAccount.getSelectedItem().toString().split("-");

			if (accountSplit[0] == null || accountSplit[0].equals("Propia")) {
				selectedUserAccount = 0;
			} else {
				selectedUserAccount =  Integer.valueOf(accountSplit[0]);
			}
		}
		else
		{
			// Users without the DIST role always save 0.
			selectedUserAccount = 0;
		}

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		// Calendar months count from zero, so the month text is reduced by one: "3" becomes 2, and
		// the yyyy-MM-dd format below writes it back as "03". The calendar is lenient, so a day
		// past the month's end rolls over; day 31 with month 4 is stored as the first day of the
		// following month. A date with an empty part keeps today's date, and any other non-numeric
		// part throws NumberFormatException.
		if (datePicker.yearDisplay.getText().length() > 0 && datePicker.monthDisplay.getText().length() > 0 && datePicker.dayDisplay.getText().length() > 0) {
			calendar.set(Integer.valueOf(datePicker.yearDisplay.getText().toString()), Integer.valueOf(padTwoDigits(datePicker.monthDisplay.getText().toString())) - 1, Integer.valueOf(datePicker.dayDisplay.getText().toString()));
		}

		// SharedPreferences treats putString with null as removing the key, so a null written here
		// makes the restore see "" and clear the field.
		editor.putString("CnfCh_Depo_Obs", editObservations != null ? editObservations.getText().toString() : null);

		// An empty amount or total is stored as null, so the key is removed rather than saved as
		// "".
		editor.putString("CnfCh_Depo_Monto", editAmount != null && editAmount.getText().length() > 0 ? editAmount.getText().toString() : null);
		editor.putString("CnfCh_Depo_Total", totalText != null && totalText.getText().length() > 0  ? totalText.getText().toString() : null);
		editor.putString("CnfCh_Depo_NroOpe", editOperationNumber != null ? editOperationNumber.getText().toString() : null);
		editor.putString("CnfCh_Depo_Sucu", editBranch != null ? editBranch.getText().toString() : null);
		editor.putString("CnfCh_Depo_Banco", textBank != null ? textBank.getText().toString() : null);
		editor.putString("CnfCh_Depo_NroSobre", editEnvelope != null ? editEnvelope.getText().toString() : null);
		editor.putString("CnfCh_Depo_CuentaBanc", selectedBankAccount);
		editor.putString("CnfCh_Depo_TarjetaBanc", selectedCard);
		// Always a number string, so the DIST restore in onCreateView always finds a non-empty
		// value.
		editor.putString("CnfCh_Depo_Cuenta", selectedUserAccount.toString());

		// Saved as yyyy-MM-dd so onCreateView can split it on "-" into year, month and day.
		editor.putString("CnfCh_Depo_Fecha", ft.format(calendar.getTime()));
		editor.putString("CnfCh_Depo_Hora", datePicker.hourDisplay.getText().toString());
		editor.putString("CnfCh_Depo_Minuto", datePicker.minuteDisplay.getText().toString());

		editor.putString("CnfCh_Depo_UnPeso", editOnePeso != null ? editOnePeso.getText().toString() : null);
		editor.putString("CnfCh_Depo_DosPeso", editTwoPeso != null ? editTwoPeso.getText().toString() : null);
		editor.putString("CnfCh_Depo_CincoPeso", editFivePeso != null ? editFivePeso.getText().toString() : null);
		editor.putString("CnfCh_Depo_DiezPeso", editTenPeso != null ? editTenPeso.getText().toString() : null);
		editor.putString("CnfCh_Depo_VeintePeso", editTwentyPeso != null ? editTwentyPeso.getText().toString() : null);
		editor.putString("CnfCh_Depo_CincuentaPeso", editFiftyPeso != null ? editFiftyPeso.getText().toString() : null);
		editor.putString("CnfCh_Depo_CienPeso", editHundredPeso != null ? editHundredPeso.getText().toString() : null);
		editor.commit();

		// If another configuration change arrives before onCreateView reassigns these fields, the
		// null checks above save null for them, which removes their keys.
		editObservations = null;
		editOnePeso = null;
		editTwoPeso = null;
		editFivePeso = null;
		editTenPeso = null;
		editTwentyPeso = null;
		editFiftyPeso = null;
		editHundredPeso = null;
		editAmount = null;
		totalText = null;
		editOperationNumber = null;
		editBranch = null;
		textBank = null;
		editEnvelope = null;
		spinnerAccount = null;
	}
}
