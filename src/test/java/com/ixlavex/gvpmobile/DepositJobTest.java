/*
 * Robolectric tests drive the deposit screens of MainActivity by logging in, walking the TESORERIA
 * and DEPOSITOS menus and filling forms through their views. They then check both the dialogs
 * shown and what the stub recorded in stub.deposits(). Reporting runs through deposits, report,
 * select and submit in that order, while querying seeds records with informar and opens the list
 * with query. Several tests turn the device or leave a screen while a web call is still running,
 * to check that its answer still reaches a dialog.
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test expects the stub's deposit list to be empty at its start, since the size checks and
 * get(0) lookups count only what that test itself sent.
 */
public class DepositJobTest extends JobTestSupport {

	/** Logs in and opens TESORERIA, DEPOSITOS and then AGREGAR or CONSULTAR. */
	private static MainActivity deposits(String user, String password, String choice) {
		MainActivity main = login(user, password);
		((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, 2, 2); // TESORERIA
		// The treasury menu sits in container, while every screen opened from it below is placed
		// in containerV.
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "DEPOSITOS");
		tap(((DepositTypeFragment) shown(main, R.id.containerV)).gridView, choice);
		return main;
	}

	/** Opens the report form of the payment method and waits until its spinners are filled. */
	private static DetailFragment report(String user, String password, String method) {
		MainActivity main = deposits(user, password, "AGREGAR");
		tap(((DepositPaymentFormFragment) shown(main, R.id.containerV)).gridView, method);
		DetailFragment form = (DetailFragment) shown(main, R.id.containerV);
		// The spinners are filled by an asynchronous call, so the progress dialog closing is the
		// only sign that they can be selected.
		waitFor(() -> !form.progressDialog.isShowing());
		return form;
	}

	/**
	 * Matches by prefix, so a label such as "300-" picks the first entry whose text starts with
	 * it; on no match the test fails instead of leaving the previous selection.
	 */
	private static void select(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().startsWith(label)) {
				spinner.setSelection(i);
				return;
			}
		}
		fail("no entry " + label);
	}

	/** Aceptar, then Si on the confirmation, then waits for the "Informe depósito" reply. */
	private static AlertDialog submit(DetailFragment form, String amount) {
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// The amount is shown in the form's display format, so 1500 typed becomes "1.500,00", with
		// a dot for thousands and a comma for decimals.
		assertEquals("Confirma el informe de depósito de:\n$ " + amount, message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reply arrives from a background call, so the dialog title is polled until the answer
		// replaces the confirmation.
		waitFor(() -> title(dialog()).equals("Informe depósito"));
		return dialog();
	}

	@Test
	public void transferIsReportedPendingAgainstTheChosenBankAccount() {
		DetailFragment form = report("kiosco", "kiosco123", "TRANSFERENCIA");
		// Three entries are expected in the bank account spinner once loading has ended.
		assertEquals(3, form.spinnerBankAccount.getCount());
		type(form, R.id.txtMonto, "1500");
		type(form, R.id.txtNroOpe, "4711");
		select(form.spinnerBankAccount, "Cuenta corriente Galicia");
		type(form, R.id.txtSucursal, "Centro");
		AlertDialog reply = submit(form, "1.500,00");
		List<Map<String, String>> deposits = stub.deposits();
		assertEquals(1, deposits.size());
		Map<String, String> d = deposits.get(0);
		assertEquals("Depósito informado. Operación " + d.get("numeroOperacion"), message(reply));
		assertEquals("P", d.get("estado"));
		assertEquals("TRANSFERENCIA", d.get("formaLiquidacion"));
		// parte is the reporting user's own account, which is 200 for the kiosco login.
		assertEquals("200", d.get("parte"));
		// The message is passed as the assertion text so a failure shows the whole datos value; it
		// is built as operation, account and branch joined by " - ".
		assertTrue(d.get("datos"), d.get("datos").contains("Op. 4711 - Cuenta corriente Galicia - Suc. Centro"));
		reply.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Closing the reply with its negative button leaves the deposit screens and shows the
		// treasury menu again.
		assertTrue(shown(form.getActivity(), R.id.container) instanceof TesoreriaFragment);
	}

	@Test
	public void cashCountsAddUpAndTheDistributorChoosesTheAccount() {
		DetailFragment form = report("distri", "distri123", "EFECTIVO");
		type(form, R.id.txtCienPesos, "2");
		type(form, R.id.txtCincoPesos, "3");
		type(form, R.id.txtUnPesos, "4");
		// Only the distributor login chooses the account here; picking the "300-" entry makes 300
		// the parte and leaves its own 100 as contraparte.
		select(form.spinnerAccount, "300-");
		// The cash total is 2 x 100 + 3 x 5 + 4 x 1 = 219, which is confirmed as "219,00".
		AlertDialog reply = submit(form, "219,00");
		assertEquals("219", form.totalText.getText().toString());
		Map<String, String> d = stub.deposits().get(0);
		assertTrue(message(reply).startsWith("Depósito informado."));
		// The same total is sent with a dot and two decimals, "219.00", not in the display format.
		assertEquals("219.00", d.get("monto"));
		assertEquals("EFECTIVO", d.get("formaLiquidacion"));
		assertEquals("300", d.get("parte"));
		assertEquals("100", d.get("contraparte"));
		assertEquals("P", d.get("estado"));
	}

	@Test
	public void cashTotalCountsEachFieldOnceWhenLeftAgainOrCorrected() {
		DetailFragment form = report("kiosco", "kiosco123", "EFECTIVO");
		// Focus is moved between the fields around each edit, so the total is recalculated as
		// fields are left and entered again.
		form.editHundredPeso.requestFocus();
		form.editHundredPeso.setText("2");
		form.editTenPeso.requestFocus();
		form.editTenPeso.setText("5");
		form.editHundredPeso.requestFocus();
		form.editHundredPeso.setText("1");
		form.editTenPeso.requestFocus();
		form.editHundredPeso.requestFocus();
		// After the hundred field is corrected from 2 to 1 the total is 1 x 100 + 5 x 10 = 150;
		// counting the old value as well, or adding a field again each time it is left, would give
		// a larger sum.
		assertEquals("150", form.totalText.getText().toString());
	}

	/** Turns the device; MainActivity handles the change itself, so its fragments get onConfigurationChanged. */
	@Test
	public void formOutlivesRotationsWithAnEmptyDateFieldAndAfterTheMenuIsLeft() {
		DetailFragment form = report("kiosco", "kiosco123", "EFECTIVO");
		MainActivity main = (MainActivity) form.getActivity();
		type(form, R.id.txtObservaciones, "caja 2");
		// Clearing the day forces the rotation to cope with a date field that holds no number.
		form.datePicker.dayDisplay.setText("");
		rotate(main, "+land");
		// The form is looked up again after turning, because the instance shown may no longer be
		// the one held before.
		DetailFragment turned = (DetailFragment) shown(main, R.id.containerV);
		assertEquals("caja 2", turned.editObservations.getText().toString());
		leaveAndTurnTwice(main);
	}

	@Test
	public void formTurnedWhileItsAccountsLoadAndWhileItsReportRunsStillEnds() {
		MainActivity main = deposits("kiosco", "kiosco123", "AGREGAR");
		DepositPaymentFormFragment methods = (DepositPaymentFormFragment) shown(main, R.id.containerV);
		// Setting the qualifiers runs what is queued, so each turn sets them before its call starts
		// and reaches the activity before the call's answer.
		RuntimeEnvironment.setQualifiers("+land");
		tap(methods.gridView, "TRANSFERENCIA");
		// Running the pending transaction creates the form and starts its account load before the
		// turn.
		main.getFragmentManager().executePendingTransactions();
		// The turn is delivered while the account load is still running.
		main.onConfigurationChanged(main.getResources().getConfiguration());
		main.getFragmentManager().executePendingTransactions();
		DetailFragment form = (DetailFragment) shown(main, R.id.containerV);
		waitFor(() -> !form.progressDialog.isShowing());
		type(form, R.id.txtMonto, "700");
		type(form, R.id.txtNroOpe, "9");
		select(form.spinnerBankAccount, "Cuenta corriente Galicia");
		type(form, R.id.txtSucursal, "Centro");
		RuntimeEnvironment.setQualifiers("+port");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// Idling lets the confirmation dialog appear before its Si button is used.
		shadowOf(Looper.getMainLooper()).idle();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // Si: the form is read and the report sent
		// This waits up to 3000 x 20 ms, about 60 seconds, for the stub to record the report, so
		// that the next turn falls after the report was sent but before its reply is handled on
		// the main looper.
		for (int i = 0; i < 3000 && stub.deposits().isEmpty(); i++) {
			SystemClock.sleep(20);
		}
		// The turn back to portrait reaches the activity while the report's reply is still
		// pending.
		main.onConfigurationChanged(main.getResources().getConfiguration());
		main.getFragmentManager().executePendingTransactions();
		waitFor(() -> title(dialog()).equals("Informe depósito"));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(shown(main, R.id.container) instanceof TesoreriaFragment);
	}

	@Test
	public void cardDepositIsReportedWithTheChosenCard() {
		DetailFragment form = report("kiosco", "kiosco123", "BANELCO/LINK");
		// Three entries are expected in the card spinner.
		assertEquals(3, form.spinnerCard.getCount());
		type(form, R.id.txtMonto, "300");
		type(form, R.id.txtNroOpe, "55");
		select(form.spinnerCard, "5010-0000-2222");
		assertTrue(message(submit(form, "300,00")).startsWith("Depósito informado."));
		// For cards, datos holds only the operation and the card, with no branch part.
		assertEquals("Op. 55 - Tarjeta 5010-0000-2222", stub.deposits().get(0).get("datos"));
	}

	@Test
	public void rejectedReportKeepsTheFormForCorrection() {
		DetailFragment form = report("kiosco", "kiosco123", "DEP VENTANILLA");
		// An amount of zero passes the form's own checks, and the refusal comes back in the reply.
		type(form, R.id.txtMonto, "0");
		type(form, R.id.txtNroOpe, "12");
		select(form.spinnerBankAccount, "Cuenta corriente Nación");
		type(form, R.id.txtSucursal, "Once");
		AlertDialog reply = submit(form, "0,00");
		assertEquals("El monto debe ser mayor que cero.", message(reply));
		// The negative button of a refused report is labelled with R.string.volver.
		assertEquals(form.getString(R.string.volver), reply.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		reply.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// assertSame proves the same form instance stays shown with its entries, not a new one.
		assertSame(form, shown(form.getActivity(), R.id.containerV));
		assertTrue(stub.deposits().isEmpty());
	}

	@Test
	public void laterFormsTakeTheBankAccountsFromTheSessionCache() {
		DetailFragment first = report("kiosco", "kiosco123", "DEP AUTOSERVICIO");
		MainActivity main = (MainActivity) first.getActivity();
		// Cancelling returns to the deposit type menu within the same session.
		first.getView().findViewById(R.id.btnCancelar).performClick();
		tap(((DepositTypeFragment) shown(main, R.id.containerV)).gridView, "AGREGAR");
		tap(((DepositPaymentFormFragment) shown(main, R.id.containerV)).gridView, "DEP AUTOSERVICIO");
		DetailFragment form = (DetailFragment) shown(main, R.id.containerV);
		// accountsResponse stays null because the second form took the accounts from the session
		// cache and never made the call.
		assertNull(form.accountsResponse);
		type(form, R.id.txtMonto, "250");
		type(form, R.id.txtNroOpe, "31");
		select(form.spinnerBankAccount, "Cuenta corriente Galicia");
		type(form, R.id.txtSucursal, "Once");
		type(form, R.id.txtSobre, "8");
		// The spinner delivers its selection to its listener only when the looper runs, and that
		// listener fills textBank.
		shadowOf(Looper.getMainLooper()).idle(); // the spinner reports its selection
		assertEquals("Banco Galicia", form.textBank.getText().toString());
		submit(form, "250,00");
		// With an envelope, "Sobre 8" is placed between the operation and the account.
		assertEquals("Op. 31 - Sobre 8 - Cuenta corriente Galicia - Suc. Once", stub.deposits().get(0).get("datos"));
	}

	@Test
	public void missingOperationNumberListsTheFormErrors() {
		DetailFragment form = report("kiosco", "kiosco123", "DEP AUTOSERVICIO");
		type(form, R.id.txtMonto, "100");
		// Only the amount is filled, so the form's checks refuse it without calling the stub.
		form.getView().findViewById(R.id.btnAceptar).performClick();
		assertEquals("Error", title(dialog()));
		// Each missing field adds its own line ending in " \n", in the order operation number,
		// account, branch and envelope.
		assertEquals("El numero de operacion es obligatorio \nLa cuenta bancaria es obligatoria \n"
				+ "La sucursal es obligatoria \nEl sobre es obligatorio \n", message(dialog()));
		assertTrue(stub.deposits().isEmpty());
	}

	/** Reports a deposit straight to the stand-in with the form's arguments, to seed the query jobs. */
	private static void informar(String user, String password, int account, int client, String method, int amount, int forAccount) {
		// The date is today in yyyy-MM-dd; for "EFVO" the argument that is 77 becomes null and
		// "CB1" becomes an empty string.
		Map<String, String> r = WebServiceClient.informarDeposito(user, password, account, client, method, amount,
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()), method.equals("EFVO") ? null : 77,
				0, method.equals("EFVO") ? "" : "CB1", "", null, "", forAccount);
		// A codigoRta other than "0" fails the test, so no query test starts from a report that
		// was not recorded.
		assertEquals("0", r.get("codigoRta"));
	}

	/** Opens CONSULTAR, sets state and group and runs the query; returns the list screen. */
	private static DepositsFragment query(String user, String password, String state, int group) {
		MainActivity main = deposits(user, password, "CONSULTAR");
		DepositQueryFragment form = (DepositQueryFragment) shown(main, R.id.containerV);
		select(form.cmbEstado, state);
		// The group is chosen by the id of its radio button.
		form.rdgGrupo.check(group);
		form.btnAceptar.performClick();
		// Pressing Aceptar only starts the query; the list screen replaces the form in containerV
		// once the answer arrives.
		waitFor(() -> shown(main, R.id.containerV) instanceof DepositsFragment);
		return (DepositsFragment) shown(main, R.id.containerV);
	}

	@Test
	public void queryFormOutlivesRotationsWithAnEmptyDateFieldAndAfterTheMenuIsLeft() {
		MainActivity main = deposits("distri", "distri123", "CONSULTAR");
		DepositQueryFragment form = (DepositQueryFragment) shown(main, R.id.containerV);
		select(form.cmbEstado, "Pendientes");
		// Clearing the day checks that rotation survives a date field that holds no number.
		form.datePicker1.dayDisplay.setText("");
		rotate(main, "+land");
		assertEquals("Pendientes", ((DepositQueryFragment) shown(main, R.id.containerV)).cmbEstado.getSelectedItem());
		leaveAndTurnTwice(main);
	}

	@Test
	public void queryByDateStateAndGroupListsTheDepositsWithTheirTotal() {
		informar("kiosco", "kiosco123", 200, 20, "EFVO", 1200, 0);
		informar("kiosco", "kiosco123", 200, 20, "EFVO", 34, 0);
		informar("kiosco", "kiosco123", 200, 20, "000369", 500, 0);
		informar("subdist", "subdist123", 300, 30, "EFVO", 9, 0);
		informar("subdist", "subdist123", 300, 30, "EFVO", 4000, 0);
		// The action on the fifth record, the 4000, is expected to drop it from the pending list.
		WebServiceClient.accionTransaccion("distri", "distri123", 100, 10, stub.deposits().get(4).get("transaccionId"), 1);
		DepositsFragment list = query("distri", "distri123", "Pendientes", R.id.rdbEfvo);
		// Pending cash leaves three records, 1200, 34 and 9, because the 500 is not cash and the
		// 4000 was acted on.
		assertEquals(3, list.adapter.getCount());
		// 1200 + 34 + 9 = 1243, shown as "1.243,00".
		assertEquals("1.243,00", list.totalText.getText().toString());
		// The query's state and group are stored as "P" and "E", and the form reads them back when
		// it is shown again.
		assertEquals("P", prefs().getString("Consulta_Deposito_Tesoreria_Estado", ""));
		assertEquals("E", prefs().getString("Consulta_Deposito_Tesoreria_TipoDepo", ""));
		list.btnReturn.performClick();
		DepositQueryFragment form = (DepositQueryFragment) shown(list.getActivity(), R.id.containerV);
		assertEquals("Pendientes", form.cmbEstado.getSelectedItem());
		assertEquals(R.id.rdbEfvo, form.rdgGrupo.getCheckedRadioButtonId());
	}

	@Test
	public void counterpartConfirmsAPendingDepositAndTheListReloads() {
		informar("kiosco", "kiosco123", 200, 20, "EFVO", 80, 0);
		DepositsFragment list = query("distri", "distri123", "Todas", R.id.rdbTodos);
		ListView rows = list.listView;
		// Opening the row shows a detail dialog whose buttons depend on whether the viewer is the
		// counterpart or the author.
		rows.performItemClick(null, 1, 1);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("Kiosco Sol", ((TextView) detail.findViewById(R.id.txtCuenta)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnConfirmar).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAnular).getVisibility());
		// The counterpart may confirm or cancel the deposit but not delete it.
		assertEquals(View.GONE, detail.findViewById(R.id.btnBorrar).getVisibility());
		detail.findViewById(R.id.btnConfirmar).performClick();
		assertEquals("Está seguro que quiere confirmar el deposito seleccionado?", message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> title(dialog()).equals("Deposito"));
		assertEquals("C", stub.deposits().get(0).get("estado"));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list reload is detected from the stored Consulta_Depositos text, which carries the
		// new state once the reload has ended.
		waitFor(() -> prefs().getString("Consulta_Depositos", "").contains("¡Confirmada¡"));
		// The row's view is built afresh from the adapter so it reflects the reloaded data.
		assertEquals("Confirmada", ((TextView) list.adapter.getView(0, null, rows).findViewById(R.id.lblDescripcionEstado)).getText().toString());
	}

	@Test
	public void confirmationAnsweredAfterTheListIsLeftStillReportsItsResult() {
		informar("kiosco", "kiosco123", 200, 20, "EFVO", 80, 0);
		DepositsFragment list = query("distri", "distri123", "Todas", R.id.rdbTodos);
		MainActivity main = (MainActivity) list.getActivity();
		TesoreriaFragment menu = (TesoreriaFragment) shown(main, R.id.container);
		list.listView.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Tapping DEPOSITOS replaces the list before the confirmation's answer comes back.
		tap(menu.menuGrid, "DEPOSITOS"); // handled before the answer
		main.getFragmentManager().executePendingTransactions();
		// The result dialog must still appear even though the list that asked for it is gone.
		waitFor(() -> title(dialog()).equals("Deposito"));
		assertEquals("C", stub.deposits().get(0).get("estado"));
	}

	@Test
	public void authorDeletesItsPendingDeposit() {
		informar("kiosco", "kiosco123", 200, 20, "EFVO", 80, 0);
		DepositsFragment list = query("kiosco", "kiosco123", "Todas", R.id.rdbTodos);
		list.listView.performItemClick(null, 1, 1);
		Dialog detail = ShadowDialog.getLatestDialog();
		// The author sees no confirm button but can delete a pending deposit.
		assertEquals(View.GONE, detail.findViewById(R.id.btnConfirmar).getVisibility());
		detail.findViewById(R.id.btnBorrar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> title(dialog()).equals("Deposito"));
		assertTrue(stub.deposits().isEmpty());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the result is accepted the list reloads, and with no records left it has zero rows
		// and a total of "0,00".
		waitFor(() -> list.adapter.getCount() == 0);
		assertEquals("0,00", list.totalText.getText().toString());
	}
}
