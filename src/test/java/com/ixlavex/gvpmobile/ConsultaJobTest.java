package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConsultaJobTest extends JobTestSupport {

	/** Lays the view out on a phone-sized screen, so that a grid or list builds its rows. */
	private static void layOut(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	/** Taps a cell of a grid as the user would. */
	private static void tap(AdapterView<?> grid, int position) {
		layOut(grid);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown in a row of the list (the header is row 0), joined by "|". */
	private static String row(ListView list, int position) {
		layOut(list);
		return texts(list.getChildAt(position));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	/** The rows of a list that has a header and a footer. */
	private static int rows(ListView list) {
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
		tap(consulta(main).menuGrid, 1);
		tap(((VentasFragment) shown(main, R.id.containerV)).filterGrid, type);
		return (ConsultaVentasFragment) shown(main, R.id.containerV);
	}

	private static String latestMessage() {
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
		tap(menu.menuGrid, 3);
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
	}

	@Test
	public void salesByDateListTheDaysSalesWithTheirTotal() {
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 50, 1);
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1002, "54", "11", "44446666", 25, 2);
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44447777", 10, 3);
		MainActivity main = login("kiosco", "kiosco123");
		salesForm(main, 0).aceptarButton.performClick();
		SalesResultFragment summary = (SalesResultFragment) waitShown(main, SalesResultFragment.class);
		assertEquals(2, rows(summary.listView));
		assertEquals("Claro|2|60,00|", row(summary.listView, 1));
		assertEquals("85,00", summary.totalText.getText().toString());

		summary.backButton.performClick();
		ConsultaVentasFragment form = (ConsultaVentasFragment) shown(main, R.id.containerV);
		form.resumenCheck.setChecked(false);
		form.aceptarButton.performClick();
		SalesResultFragment detail = (SalesResultFragment) waitShown(main, SalesResultFragment.class);
		assertEquals(3, rows(detail.listView));
		assertTrue(row(detail.listView, 2).startsWith("Movistar|1002|11-44446666|"));
		assertEquals("85,00", detail.totalText.getText().toString());
	}

	@Test
	public void salesByNumberFindTheSaleOrSayItDoesNotExist() {
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 50, 1);
		MainActivity main = login("kiosco", "kiosco123");
		ConsultaVentasFragment form = salesForm(main, 1);
		form.nroOperacionEdit.setText(stub.sales().get(0).get("numeroOperacion"));
		form.aceptarButton.performClick();
		SalesResultFragment found = (SalesResultFragment) waitShown(main, SalesResultFragment.class);
		assertEquals(1, rows(found.listView));
		assertEquals("50,00", found.totalText.getText().toString());

		found.backButton.performClick();
		ConsultaVentasFragment again = (ConsultaVentasFragment) shown(main, R.id.containerV);
		again.nroOperacionEdit.setText("999999");
		again.aceptarButton.performClick();
		waitFor(() -> !again.progressDialog.isShowing());
		assertEquals("El número de operación o línea es inexistente.", latestMessage());
	}

	@Test
	public void emptyFormsShowTheirErrors() {
		MainActivity main = login("kiosco", "kiosco123");
		ConsultaVentasFragment byDate = salesForm(main, 0);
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
	public void queriesReportALostConnection() {
		MainActivity main = login("kiosco", "kiosco123");
		ConsultaVentasFragment form = salesForm(main, 0);
		stub.stop();
		form.aceptarButton.performClick();
		waitFor(() -> !form.progressDialog.isShowing());
		assertEquals("Se ha producido un error de comunicación.", latestMessage());

		tap(((ConsultaFragment) shown(main, R.id.container)).menuGrid, 2);
		ConsultaSaldosFragment saldos = (ConsultaSaldosFragment) shown(main, R.id.containerV);
		saldos.getView().findViewById(R.id.btnAceptar).performClick();
		waitFor(() -> !saldos.progressDialog.isShowing());
		assertEquals("Se ha producido un error al consultar el saldo. Por favor, intente nuevamente.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void balanceQueryShowsTheThreeBalances() {
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 50, 1);
		MainActivity main = login("kiosco", "kiosco123");
		tap(consulta(main).menuGrid, 2);
		ConsultaSaldosFragment saldos = (ConsultaSaldosFragment) shown(main, R.id.containerV);
		WebServiceClient.ventaTelefono("kiosco", "kiosco123", 20, 200, 1001, "54", "11", "44445555", 30, 2);
		saldos.getView().findViewById(R.id.btnAceptar).performClick();
		waitFor(() -> !saldos.progressDialog.isShowing());
		assertEquals("$ 9.920,00", saldos.saldoVirtualText.getText().toString());
		assertEquals("$ 2.000,00", saldos.saldoSubeText.getText().toString());
		assertEquals("$ 1.000,00", saldos.saldoCobroText.getText().toString());
	}

	@Test
	public void currentAccountListsTheMovementsWithDebitsCreditsAndBalance() {
		WebServiceClient.ventaProducto("distri", "distri123", 10, 100, 100, 413, "", 200);
		WebServiceClient.informarDeposito("kiosco", "kiosco123", 200, 20, "EFVO", 30, "", 0, 0, "", "", "", "", 0);
		WebServiceClient.accionTransaccion("distri", "distri123", 100, 10, stub.deposits().get(0).get("transaccionId"), 1);
		MainActivity main = login("kiosco", "kiosco123");
		tap(consulta(main).menuGrid, 4);
		tap(((ConsultaTipoFragment) shown(main, R.id.containerV)).gridView, 0);
		((ConsultaCtaCteFragment) shown(main, R.id.containerV)).btnAceptar.performClick();
		ConsultaCtaCteListFragment list = (ConsultaCtaCteListFragment) waitShown(main, ConsultaCtaCteListFragment.class);
		assertEquals(2, rows(list.listView));
		assertTrue(row(list.listView, 2).contains("|DEPOSITO EFECTIVO|0,00|30,00|-70,00|"));
		assertEquals("100,00", list.debitosTotal.getText().toString());
		assertEquals("30,00", list.creditosTotal.getText().toString());
	}

	@Test
	public void pendingMovementsListThePendingItems() {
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
	public void claimsQueryListsTheClaimsOfTheChosenDateAndState() {
		WebServiceClient.altaReclamo("kiosco", "kiosco123", 200, 20, "2020-01-02", "R", "viejo");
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
		assertTrue(row(list.listView, 1).contains("|no acredita|Pendiente|200|100|Sin respuesta|"));
	}
}
