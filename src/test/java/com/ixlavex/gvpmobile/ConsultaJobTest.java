/*
 * Drives the query screens end to end under Robolectric: each test logs in through helpers
 * inherited from JobTestSupport and taps grid tiles to navigate. Before that it either seeds the
 * stub service with direct WebServiceClient calls or feeds a reply straight into a fragment.
 * Assertions read what the user would see: list rows flattened to text, totals, dialog and toast
 * messages, and picker fields. The private helpers lay views out on a fixed phone-sized screen
 * because lists and grids build no child views until they are measured and laid out.
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConsultaJobTest extends JobTestSupport {

	/** Lays the view out on a phone-sized screen, so that a grid or list builds its rows. */
	private static void layOut(View view) {
		// Pending main-looper work, such as committed fragment transactions, runs first, so the
		// view measured is the one now shown.
		shadowOf(Looper.getMainLooper()).idle();
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		// Without this pass the AdapterView has no children and getChildAt returns null.
		view.layout(0, 0, 1080, 1920);
	}

	/** Taps a cell of a grid as the user would. */
	private static void tap(AdapterView<?> grid, int position) {
		layOut(grid);
		// getChildAt counts visible children, so this picks the right cell only while the grid is
		// scrolled to the top.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		// Idling afterwards lets the fragment transaction the click started take effect before the
		// caller reads the container.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown in a row of the list (the header is row 0), joined by "|". */
	private static String row(ListView list, int position) {
		layOut(list);
		// Child indexes count the header, so position 1 is the first data row while it is on
		// screen.
		return texts(list.getChildAt(position));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			// Every text ends in |, so a row with Claro, 2 and 60,00 becomes Claro|2|60,00|.
			return ((TextView) view).getText() + "|";
		}
		String all = "";
		// Children are visited depth first in order; a view that is neither a TextView nor a
		// ViewGroup contributes nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	/** The rows of a list that has a header and a footer. */
	private static int rows(ListView list) {
		// The adapter count includes header and footer views, so one header, two rows and one
		// footer give 4 - 1 - 1 = 2.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Fragment waitShown(MainActivity main, Class<?> type) {
		waitFor(() -> type.isInstance(shown(main, R.id.containerV)));
		return shown(main, R.id.containerV);
	}

	/** Opens CONSULTA from the main menu. */
	private static ConsultaFragment consulta(MainActivity main) {
		tap(((MenuFragment) shown(main, R.id.container)).gridView, 1);
		return (ConsultaFragment) shown(main, R.id.container);
	}

	/** CONSULTA › VENTAS › FILTROS (0) or NÚMERO (1). */
	private static ConsultaVentasFragment salesForm(MainActivity main, int type) {
		// Tile 1 of the queries menu opens VentasFragment in R.id.containerV, whose filter grid
		// then swaps in the sales form.
		tap(consulta(main).menuGrid, 1);
		tap(((VentasFragment) shown(main, R.id.containerV)).filterGrid, type);
		return (ConsultaVentasFragment) shown(main, R.id.containerV);
	}

	/** The date and time picker of the deposit report (TESORERIA › DEPOSITOS › AGREGAR › EFECTIVO). */
	private static DateTimePicker depositPicker(MainActivity main) {
		((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "DEPOSITOS");
		tap(((DepositTypeFragment) shown(main, R.id.containerV)).gridView, "AGREGAR");
		tap(((DepositPaymentFormFragment) shown(main, R.id.containerV)).gridView, "EFECTIVO");
		DetailFragment form = (DetailFragment) shown(main, R.id.containerV);
		// The form opens with its progress dialog showing; the picker is returned only once that
		// dialog has closed.
		waitFor(() -> !form.progressDialog.isShowing());
		return form.datePicker;
	}

	private static String latestMessage() {
		// Only the most recent AlertDialog is read, so each check must follow the action that
		// raised it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void queriesMenuOpensEachScreen() {
		MainActivity main = login("distri", "distri123");
		ConsultaFragment menu = consulta(main);
		tap(menu.menuGrid, 1);
		assertTrue(shown(main, R.id.containerV) instanceof VentasFragment);
		tap(menu.menuGrid, 2);
		assertTrue(shown(main, R.id.containerV) instanceof ConsultaSaldosFragment);
		tap(menu.menuGrid, 4);
		assertTrue(shown(main, R.id.containerV) instanceof ConsultaTipoFragment);
		// Tile 3 leaves the queries menu and puts MenuFragment back in R.id.container, so it has
		// to come after the other taps on menu.
		tap(menu.menuGrid, 3);
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
	}

	@Test
	public void queriesMenuOpensWithNoRechargeProductsStored() {
		MainActivity main = login("kiosco", "kiosco123");
		// The stored list is removed after login, so the balance screen must open with the
		// Productos_Recarga key absent.
		prefs().edit().remove("Productos_Recarga").commit();
		tap(consulta(main).menuGrid, 2);
		assertTrue(shown(main, R.id.containerV) instanceof ConsultaSaldosFragment);
	}

	@Test
	public void queryTilesWorkOnASmallPhoneTurned() {
		// Qualifiers are set before login so the activity is created with a small landscape
		// configuration.
		RuntimeEnvironment.setQualifiers("w320dp-h240dp-land-ldpi");
		MainActivity main = login("kiosco", "kiosco123");
		GridView menu = consulta(main).menuGrid;
		// performItemClick with a null view still fires the listener, so this works for a tile
		// that is not laid out.
		menu.performItemClick(null, 0, 0);
		assertTrue(shown(main, R.id.containerV) instanceof VentasFragment); // CTA.CTE., the last tile, is off screen
		// setSelection scrolls tile 2 into view; idling lets the grid rebuild its children.
		menu.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		menu.performItemClick(null, 2, 2);
		assertTrue(shown(main, R.id.containerV) instanceof ConsultaTipoFragment);
		// Child indexes are relative to the first visible position, so tile 2 is found by
		// subtracting it.
		View ctaCte = menu.getChildAt(2 - menu.getFirstVisiblePosition());
		assertEquals(0x88009831, ((ColorDrawable) ctaCte.getBackground()).getColor());
	}

	@Test
	public void salesByDateListTheDaysSalesWithTheirTotal() {
		// Three sales go straight to the stub before login: product 1001 twice for 50 and 10,
		// product 1002 once for 25.
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 50, 1);
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1002, "54", "11", "44446666", 25, 2);
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44447777", 10, 3);
		MainActivity main = login("kiosco", "kiosco123");
		salesForm(main, 0).aceptarButton.performClick();
		SalesResultFragment summary = (SalesResultFragment) waitShown(main, SalesResultFragment.class);
		assertEquals(2, rows(summary.listView));
		// The summary groups by product: 1001 shows as Claro with 2 sales adding to 60,00, and the
		// total is 50 + 25 + 10 = 85,00.
		assertEquals("Claro|2|60,00|", row(summary.listView, 1));
		assertEquals("85,00", summary.totalText.getText().toString());

		summary.backButton.performClick();
		ConsultaVentasFragment form = (ConsultaVentasFragment) shown(main, R.id.containerV);
		// With resumen unchecked the same query lists each sale, giving 3 rows with the same
		// total.
		form.resumenCheck.setChecked(false);
		form.aceptarButton.performClick();
		SalesResultFragment detail = (SalesResultFragment) waitShown(main, SalesResultFragment.class);
		assertEquals(3, rows(detail.listView));
		// Row 2 is the second data row, the sale of product 1002 shown as Movistar with area code
		// and number joined by a dash.
		assertTrue(row(detail.listView, 2).startsWith("Movistar|1002|11-44446666|"));
		assertEquals("85,00", detail.totalText.getText().toString());
	}

	@Test
	public void salesDetailShowsASaleTheReplyGivesNoTime() {
		MainActivity main = login("kiosco", "kiosco123");
		ConsultaVentasFragment form = salesForm(main, 0);
		form.resumenCheck.setChecked(false);
		// The reply is built here and handed to procesarResultado, so no service call is made; the
		// second sale has no timestamp key.
		ArrayList<Map<String, String>> reply = new ArrayList<Map<String, String>>();
		for (String timestamp : new String[] {"2026-01-02-10.30.00", null}) {
			Map<String, String> sale = new HashMap<String, String>();
			sale.put("descripcionProducto", "Claro");
			sale.put("numeroOperacion", "100" + reply.size());
			sale.put("estado", "C");
			sale.put("tipoOperacion", "RECARGA");
			sale.put("datos", "11-44445555");
			sale.put("monto", "50.00");
			if (timestamp != null) {
				sale.put("timestamp", timestamp);
			}
			reply.add(sale);
		}
		form.procesarResultado(reply);
		SalesResultFragment detail = (SalesResultFragment) waitShown(main, SalesResultFragment.class);
		// Scrolling hands the row built for the sale with no time to the other sale.
		View noTime = detail.adapter.getView(1, null, detail.listView);
		// The time comes from the hour and minute of the timestamp, so 10.30.00 shows as 10:30,
		// even when the row view is reused from the sale without one.
		assertTrue(texts(detail.adapter.getView(0, noTime, detail.listView)).contains("|10:30|"));
		// Position 2 counts the header, so this opens the second sale, numbered 1001, with its
		// amount 50.00 shown as 50,00.
		detail.listView.performItemClick(null, 2, 0);
		assertEquals("1001", ((TextView) detail.detailDialog.findViewById(R.id.txtNroOpe)).getText().toString());
		assertEquals("50,00", ((TextView) detail.detailDialog.findViewById(R.id.txtMonto)).getText().toString());
	}

	@Test
	public void salesByNumberFindTheSaleOrSayItDoesNotExist() {
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 50, 1);
		MainActivity main = login("kiosco", "kiosco123");
		ConsultaVentasFragment form = salesForm(main, 1);
		// The sale number is read back from the stub, so the test does not depend on how numbers
		// are issued.
		form.nroOperacionEdit.setText(stub.sales().get(0).get("numeroOperacion"));
		form.aceptarButton.performClick();
		SalesResultFragment found = (SalesResultFragment) waitShown(main, SalesResultFragment.class);
		assertEquals(1, rows(found.listView));
		assertEquals("50,00", found.totalText.getText().toString());

		found.backButton.performClick();
		ConsultaVentasFragment again = (ConsultaVentasFragment) shown(main, R.id.containerV);
		// A number with no matching sale raises the not-found dialog instead of a result list.
		again.nroOperacionEdit.setText("999999");
		again.aceptarButton.performClick();
		waitFor(() -> !again.progressDialog.isShowing());
		assertEquals("El número de operación o línea es inexistente.", latestMessage());
	}

	@Test
	public void emptyFormsShowTheirErrors() {
		MainActivity main = login("kiosco", "kiosco123");
		ConsultaVentasFragment byDate = salesForm(main, 0);
		// Clearing the day field is enough to fail validation; the messages end in a newline.
		byDate.datePicker.dayDisplay.setText("");
		byDate.aceptarButton.performClick();
		assertEquals("Debe indicar el día de consulta.\n", latestMessage());

		tap(((ConsultaFragment) shown(main, R.id.container)).menuGrid, 1);
		tap(((VentasFragment) shown(main, R.id.containerV)).filterGrid, 1);
		ConsultaVentasFragment byNumber = (ConsultaVentasFragment) shown(main, R.id.containerV);
		byNumber.aceptarButton.performClick();
		assertEquals("Debe indicar el número de operación o el número de línea.\n", latestMessage());
		assertSame(byNumber, shown(main, R.id.containerV));
	}

	@Test
	public void salesFormPutsBackAYearLeftEmpty() {
		MainActivity main = login("kiosco", "kiosco123");
		DatePicker picker = salesForm(main, 0).datePicker;
		// The year field is emptied while it has focus; moving focus to the month field puts the
		// current year back.
		picker.yearDisplay.requestFocus();
		picker.yearDisplay.setText("");
		picker.monthDisplay.requestFocus();
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), picker.yearDisplay.getText().toString());
	}

	@Test
	public void salesFormOpenedAfterItsMenuIsGoneOutlivesTwoRotations() {
		MainActivity main = login("kiosco", "kiosco123");
		// As a sale's Consultar does when its call ends after the user left the sales menu.
		main.getFragmentManager().beginTransaction().replace(R.id.containerV, new ConsultaVentasFragment()).commit();
		shown(main, R.id.containerV);
		rotate(main, "+land");
		rotate(main, "+port");
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
		// After the two rotations the main menu is back in R.id.container and the stored product
		// filter reads 0.
		assertEquals("0", prefs().getString("CnfCh_ConsVta_Producto", ""));
	}

	@Test
	public void queriesReportALostConnection() {
		MainActivity main = login("kiosco", "kiosco123");
		ConsultaVentasFragment form = salesForm(main, 0);
		// Stopping the stub makes every following call fail with a communication error.
		stub.stop();
		form.aceptarButton.performClick();
		waitFor(() -> !form.progressDialog.isShowing());
		assertEquals("Se ha producido un error de comunicación.", latestMessage());

		tap(((ConsultaFragment) shown(main, R.id.container)).menuGrid, 2);
		ConsultaSaldosFragment saldos = (ConsultaSaldosFragment) shown(main, R.id.containerV);
		saldos.getView().findViewById(R.id.btnAceptar).performClick();
		waitFor(() -> !saldos.progressDialog.isShowing());
		// The balance screen reports the failure as a toast, with a longer text than
		// VenderRecargaSaldoTask's dialog.
		assertEquals("Se ha producido un error al consultar el saldo. Por favor, intente nuevamente.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void balanceQueryShowsTheThreeBalances() {
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 50, 1);
		MainActivity main = login("kiosco", "kiosco123");
		tap(consulta(main).menuGrid, 2);
		ConsultaSaldosFragment saldos = (ConsultaSaldosFragment) shown(main, R.id.containerV);
		// This second sale comes after the screen opened, so the button must fetch a fresh
		// balance.
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 30, 2);
		saldos.getView().findViewById(R.id.btnAceptar).performClick();
		waitFor(() -> !saldos.progressDialog.isShowing());
		// After sales of 50 and 30 the virtual balance sits 80 below 10.000,00; amounts use dots
		// for thousands and a comma for decimals.
		assertEquals("$ 9.920,00", saldos.saldoVirtualText.getText().toString());
		assertEquals("$ 2.000,00", saldos.saldoSubeText.getText().toString());
		assertEquals("$ 1.000,00", saldos.saldoCobroText.getText().toString());
	}

	@Test
	public void currentAccountListsTheMovementsWithDebitsCreditsAndBalance() {
		// distri sells 100 with counterpart 200, the account kiosco uses; kiosco reports a cash
		// deposit of 30, and distri then acts on its transaction with action 1, giving one debit
		// and one credit.
		WebServiceClient.ventaProducto("distri", "distri123", 10, 100, 100, 413, "", 200);
		WebServiceClient.informarDeposito("kiosco", "kiosco123", 200, 20, "EFVO", 30, "", 0, 0, "", "", "", "", 0);
		WebServiceClient.accionTransaccion("distri", "distri123", 100, 10, stub.deposits().get(0).get("transaccionId"), 1);
		MainActivity main = login("kiosco", "kiosco123");
		tap(consulta(main).menuGrid, 4);
		tap(((ConsultaTipoFragment) shown(main, R.id.containerV)).gridView, 0);
		((ConsultaCtaCteFragment) shown(main, R.id.containerV)).btnAceptar.performClick();
		ConsultaCtaCteListFragment list = (ConsultaCtaCteListFragment) waitShown(main, ConsultaCtaCteListFragment.class);
		assertEquals(2, rows(list.listView));
		// The running balance is -100 + 30 = -70,00 on the deposit row.
		assertTrue(row(list.listView, 2).contains("|DEPOSITO EFECTIVO|0,00|30,00|-70,00|"));
		assertEquals("100,00", list.debitosTotal.getText().toString());
		assertEquals("30,00", list.creditosTotal.getText().toString());
	}

	@Test
	public void currentAccountListsAMovementTheReplyGivesNoDebit() {
		MainActivity main = login("kiosco", "kiosco123");
		tap(consulta(main).menuGrid, 4);
		tap(((ConsultaTipoFragment) shown(main, R.id.containerV)).gridView, 0);
		Map<String, String> movement = new HashMap<String, String>();
		movement.put("fecha", "2026-01-02");
		movement.put("datos", "DEPOSITO EFECTIVO");
		// No debitos key is given; the debit total still reads 0,00.
		movement.put("creditos", "30.00");
		movement.put("saldo", "-30.00");
		ArrayList<Map<String, String>> reply = new ArrayList<Map<String, String>>();
		reply.add(movement);
		ConsultaCtaCteFragment.guardarResultado((ConsultaCtaCteFragment) shown(main, R.id.containerV), reply);
		ConsultaCtaCteListFragment list = (ConsultaCtaCteListFragment) waitShown(main, ConsultaCtaCteListFragment.class);
		assertEquals(1, rows(list.listView));
		assertEquals("0,00", list.debitosTotal.getText().toString());
		assertEquals("30,00", list.creditosTotal.getText().toString());
	}

	@Test
	public void pendingMovementsListThePendingItems() {
		// A balance request of 40 with observation urgente becomes one pending item whose debit
		// drives the balance to -40,00.
		WebServiceClient.solicitudSaldo("kiosco", "kiosco123", 20, 200, 40, 413, "urgente");
		MainActivity main = login("kiosco", "kiosco123");
		tap(consulta(main).menuGrid, 4);
		tap(((ConsultaTipoFragment) shown(main, R.id.containerV)).gridView, 1);
		((ConsultaCtaCtePendFragment) shown(main, R.id.containerV)).acceptButton.performClick();
		ConsultaCtaCteListFragment list = (ConsultaCtaCteListFragment) waitShown(main, ConsultaCtaCteListFragment.class);
		assertEquals(1, rows(list.listView));
		assertTrue(row(list.listView, 1).contains("|SOLICITUD DE SALDO Virtual|40,00|0,00|-40,00|urgente|"));
		assertEquals("-40,00", list.saldoTotal.getText().toString());
	}

	@Test
	public void currentAccountFormsOutliveRotationsWithAnEmptyDayAndAfterTheMenuIsLeft() {
		MainActivity main = login("distri", "distri123");
		tap(consulta(main).menuGrid, 4);
		tap(((ConsultaTipoFragment) shown(main, R.id.containerV)).gridView, 0);
		ConsultaCtaCteFragment form = (ConsultaCtaCteFragment) shown(main, R.id.containerV);
		// Selection 1 and an empty day must both survive the rotation without the form failing.
		form.spinnerCuenta.setSelection(1);
		form.datePicker.dayDisplay.setText("");
		rotate(main, "+land");
		assertEquals(1, ((ConsultaCtaCteFragment) shown(main, R.id.containerV)).spinnerCuenta.getSelectedItemPosition());
		leaveAndTurnTwice(main);
		tap(consulta(main).menuGrid, 4);
		tap(((ConsultaTipoFragment) shown(main, R.id.containerV)).gridView, 1);
		ConsultaCtaCtePendFragment pending = (ConsultaCtaCtePendFragment) shown(main, R.id.containerV);
		pending.cuentaSpinner.setSelection(1);
		pending.datePicker.dayDisplay.setText("");
		rotate(main, "+land");
		assertEquals(1, ((ConsultaCtaCtePendFragment) shown(main, R.id.containerV)).cuentaSpinner.getSelectedItemPosition());
		leaveAndTurnTwice(main);
	}

	@Test
	public void claimsQueryListsTheClaimsOfTheChosenDateAndState() {
		WebServiceClient.altaReclamo("kiosco", "kiosco123", 200, 20, "2020-01-02", "R", "viejo");
		// Three claims are filed: one with an old date and two with no date, of types R and S;
		// only no acredita comes back.
		WebServiceClient.altaReclamo("kiosco", "kiosco123", 200, 20, "", "R", "no acredita");
		WebServiceClient.altaReclamo("kiosco", "kiosco123", 200, 20, "", "S", "una sugerencia");
		MainActivity main = login("kiosco", "kiosco123");
		tap(((MenuFragment) shown(main, R.id.container)).gridView, 3);
		tap(((SistemaFragment) shown(main, R.id.container)).gridView, 2);
		tap(((SistemaReclamosFragment) shown(main, R.id.containerV)).gridView, 1);
		ConsultaReclamosFragment form = (ConsultaReclamosFragment) shown(main, R.id.containerV);
		form.estadoSpinner.setSelection(1);
		form.aceptarButton.performClick();
		ReclamosListFragment list = (ReclamosListFragment) waitShown(main, ReclamosListFragment.class);
		assertEquals(1, rows(list.listView));
		// Not answered yet, so the reply shows "-".
		assertTrue(row(list.listView, 1).contains("|no acredita|Pendiente|200|100|-|"));
	}

	@Test
	public void claimsFormKeepsTheChosenStateOnRotation() {
		MainActivity main = login("kiosco", "kiosco123");
		tap(((MenuFragment) shown(main, R.id.container)).gridView, 3);
		tap(((SistemaFragment) shown(main, R.id.container)).gridView, 2);
		tap(((SistemaReclamosFragment) shown(main, R.id.containerV)).gridView, 1);
		((ConsultaReclamosFragment) shown(main, R.id.containerV)).estadoSpinner.setSelection(1);
		rotate(main, "+land");
		assertEquals("Pendientes", ((ConsultaReclamosFragment) shown(main, R.id.containerV)).estadoSpinner.getSelectedItem());
	}

	@Test
	public void claimsFormTakesADayEditAndOutlivesTurnsWithAnEmptyDayAndWhileItsQueryRuns() {
		WebServiceClient.altaReclamo("kiosco", "kiosco123", 200, 20, "", "R", "no acredita");
		MainActivity main = login("kiosco", "kiosco123");
		tap(((MenuFragment) shown(main, R.id.container)).gridView, 3);
		tap(((SistemaFragment) shown(main, R.id.container)).gridView, 2);
		tap(((SistemaReclamosFragment) shown(main, R.id.containerV)).gridView, 1);
		DatePicker picker = ((ConsultaReclamosFragment) shown(main, R.id.containerV)).datePicker;
		picker.dayDisplay.setText("15");
		// Replacing the two characters of 15 with 3 leaves 3, so the field accepts edits made
		// inside its text.
		picker.dayDisplay.getText().replace(0, 2, "3");
		assertEquals("3", picker.dayDisplay.getText().toString());
		picker.dayDisplay.setText("");
		rotate(main, "+land");
		ConsultaReclamosFragment form = (ConsultaReclamosFragment) shown(main, R.id.containerV);
		// After the rotation an emptied day field shows today's day of the month.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), form.datePicker.dayDisplay.getText().toString());
		synchronized (stub) { // the reply comes once the screen has turned back
			form.aceptarButton.performClick();
			rotate(main, "port");
		}
		// The single claim filed above is listed once the delayed reply arrives.
		assertEquals(1, rows(((ReclamosListFragment) waitShown(main, ReclamosListFragment.class)).listView));
	}

	@Test
	public void dateTimePickerStepsReachEveryDayMonthHourAndMinute() {
		DateTimePicker picker = depositPicker(login("kiosco", "kiosco123"));
		int last = picker.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Starting one below the last day of the current month, two steps reach the last day and
		// then wrap to 1.
		picker.dayDisplay.setText(String.valueOf(last - 1));
		picker.dayIncrementListener.onClick(null);
		assertEquals(String.valueOf(last), picker.dayDisplay.getText().toString());
		picker.dayIncrementListener.onClick(null);
		assertEquals("1", picker.dayDisplay.getText().toString());
		int month = picker.calendar.get(Calendar.MONTH);
		int hour = picker.calendar.get(Calendar.HOUR_OF_DAY);
		int minute = picker.calendar.get(Calendar.MINUTE);
		for (int i = 1; i <= 12; i++) {
			picker.monthIncrementListener.onClick(null);
			// Calendar.MONTH counts from 0 while the field shows 1 to 12, so for a start month of
			// 10 one step shows 12 and the next shows 1.
			assertEquals(String.valueOf((month + i) % 12 + 1), picker.monthDisplay.getText().toString());
		}
		for (int i = 1; i <= 24; i++) {
			picker.hourIncrementListener.onClick(null);
			assertEquals(String.valueOf((hour + i) % 24), picker.hourDisplay.getText().toString());
		}
		for (int i = 1; i <= 24; i++) {
			picker.hourDecrementListener.onClick(null);
			// Adding 24 keeps the value non-negative, so from hour 0 one step back shows 23.
			assertEquals(String.valueOf((hour - i + 24) % 24), picker.hourDisplay.getText().toString());
		}
		for (int i = 1; i <= 60; i++) {
			picker.minuteIncrementListener.onClick(null);
			assertEquals(String.valueOf((minute + i) % 60), picker.minuteDisplay.getText().toString());
		}
	}

	@Test
	public void dateTimePickerTakesEditsWhereTheyAreTyped() {
		DateTimePicker picker = depositPicker(login("kiosco", "kiosco123"));
		picker.dayDisplay.setText("15");
		picker.dayDisplay.getText().replace(0, 2, "2");
		assertEquals("2", picker.dayDisplay.getText().toString());
		picker.minuteDisplay.setText("5");
		// Inserting 9 in front of 5 would give 95, beyond any minute, and the field keeps 5.
		picker.minuteDisplay.getText().insert(0, "9");
		assertEquals("5", picker.minuteDisplay.getText().toString());
		picker.hourDisplay.requestFocus();
		picker.hourDisplay.getText().replace(0, picker.hourDisplay.length(), "0");
		picker.minuteDisplay.requestFocus();
		assertEquals("0", picker.hourDisplay.getText().toString());
		picker.minuteDisplay.setText("");
		picker.yearDisplay.requestFocus();
		picker.yearDisplay.setText("");
		picker.hourDisplay.requestFocus();
		picker.hourDisplay.setText("");
		picker.dayDisplay.requestFocus();
		// Fields emptied and then left are refilled from picker.calendar, for the minute, year and
		// hour alike.
		assertEquals(String.valueOf(picker.calendar.get(Calendar.MINUTE)), picker.minuteDisplay.getText().toString());
		assertEquals(String.valueOf(picker.calendar.get(Calendar.YEAR)), picker.yearDisplay.getText().toString());
		assertEquals(String.valueOf(picker.calendar.get(Calendar.HOUR_OF_DAY)), picker.hourDisplay.getText().toString());
	}
}
