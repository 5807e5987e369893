/*
 * Drives the treasury screens of MainActivity end to end under Robolectric. It logs in as distri
 * (account 100) or kiosco (account 200), then checks fragments, dialogs, toasts and what `stub`
 * records. Balance requests are made either through the UI or directly through
 * WebServiceClient.solicitudSaldo, then listed, deleted or confirmed from the purchases and sales
 * queries. Replies come in the background and are awaited with waitFor. Several tests leave the
 * screen or turn the device before a reply lands, to check that it still shows. Balances read from
 * `stub` are in cents, so a request of 150 moves 15000.
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TesoreriaJobTest extends JobTestSupport {

	/** Logs in and opens the TESORERIA tile of the main menu. */
	private static MainActivity tesoreria(String user, String password) {
		MainActivity main = login(user, password);
		((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		return main;
	}

	private static AdapterView<?> grid(MainActivity main, int pane, int id) {
		// Looks the view up inside whichever fragment fills the given pane, so the grid of the
		// current sub-screen is found again after each tap replaces it.
		return (AdapterView<?>) shown(main, pane).getView().findViewById(id);
	}

	/** Waits, past the progress dialog, for the alert with that title. */
	private static AlertDialog result(String title) {
		// The progress dialog shown while the call runs has another title, so waiting on the title
		// skips it and returns only once the answering alert is up.
		waitFor(() -> title.equals(title(dialog())));
		return dialog();
	}

	/** A child account of distri asks it for balance through the client, as the app's request does. */
	private static void request(String user, int cliente, int cuenta, int monto, int producto) {
		// The password is the user name plus "123", matching the logins used here. A codigoRta of
		// "0" is the success reply, so a refused request fails the test at once. Arguments are
		// cliente, cuenta, monto in whole units, producto and an empty observation.
		assertEquals("0", WebServiceClient.solicitudSaldo(user, user + "123", cliente, cuenta, monto, producto, "").get("codigoRta"));
	}

	@Test
	public void treasuryMenuOpensEachScreenAndSalesOnlyForADistributor() {
		MainActivity main = tesoreria("distri", "distri123");
		AdapterView<?> menu = ((TesoreriaFragment) shown(main, R.id.container)).menuGrid;
		tap(menu, "DEPOSITOS");
		assertTrue(shown(main, R.id.containerV) instanceof DepositTypeFragment);
		tap(menu, "COMPRAS");
		assertTrue(shown(main, R.id.containerV) instanceof ComprasTipoFragment);
		// AGREGAR inside COMPRAS opens the product list for a new balance request.
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "AGREGAR");
		assertTrue(shown(main, R.id.containerV) instanceof ProductosFragment);
		tap(menu, "VENTAS");
		assertTrue(shown(main, R.id.containerV) instanceof TesoreriaTipoFragment);
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "CONSULTAR");
		assertTrue(shown(main, R.id.containerV) instanceof VentasFilterFragment);
		tap(menu, "VOLVER");
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);

		// kiosco gets a four-tile menu; the loop checks that none of its tiles is VENTAS, while
		// COMPRAS still opens its screen.
		main = tesoreria("kiosco", "kiosco123");
		menu = ((TesoreriaFragment) shown(main, R.id.container)).menuGrid;
		assertEquals(4, menu.getCount());
		for (int i = 0; i < menu.getCount(); i++) {
			assertNotEquals("VENTAS", menu.getItemAtPosition(i));
		}
		tap(menu, "COMPRAS");
		assertTrue(shown(main, R.id.containerV) instanceof ComprasTipoFragment);
	}

	@Test
	public void treasuryMenuOpensWithNoRechargeProductsStored() {
		MainActivity main = login("kiosco", "kiosco123");
		// Emptying the stored top-up products before the tile is tapped checks that the menu still
		// builds its four tiles.
		prefs().edit().putString("Productos_Recarga", "").commit();
		((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		assertEquals(4, ((TesoreriaFragment) shown(main, R.id.container)).menuGrid.getCount());
	}

	@Test
	public void askForBalanceFromTheActionBarRecordsAPendingRequestWithTheDistributor() {
		MainActivity main = login("kiosco", "kiosco123");
		// The action bar's balance item asks for confirmation and, once accepted, lands on the
		// treasury menu without going through the main grid.
		shadowOf(main).clickMenuItem(R.id.itSaldo);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(shown(main, R.id.container) instanceof TesoreriaFragment);
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "VIRTUAL");
		Fragment form = shown(main, R.id.containerV);
		// The form shows the account's current balance, 1000000 cents in `stub`, with a dot for
		// thousands and a comma for decimals.
		assertEquals("$ 10.000,00", ((TextView) form.getView().findViewById(R.id.txtSaldoActual)).getText().toString());
		((TextView) form.getView().findViewById(R.id.txtMonto)).setText("150");
		((TextView) form.getView().findViewById(R.id.txtObservaciones)).setText("para el finde");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// The typed 150 is echoed with two decimals before anything is sent.
		assertEquals("Confirma la solicitud de saldo de $ 150,00 para el producto VIRTUAL", message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		result("Solicitud de saldo");
		// The first recorded invoice is the request, and its numeroOperacion is the number quoted
		// at the end of the result message.
		Map<String, String> request = stub.invoices().get(0);
		assertTrue(message(dialog()).endsWith(request.get("numeroOperacion")));
		// The request is stored as pending ("P"), with kiosco's account 200 as parte, distri's
		// account 100 as contraparte, the amount as "150.00" and the typed observation.
		assertEquals("P", request.get("estado"));
		assertEquals("200", request.get("parte"));
		assertEquals("100", request.get("contraparte"));
		assertEquals("150.00", request.get("monto"));
		assertEquals("para el finde", request.get("observaciones"));
		assertTrue(shown(main, R.id.container) instanceof TesoreriaFragment);
	}

	@Test
	public void askForBalanceRefusesAMissingOrZeroAmount() {
		MainActivity main = tesoreria("kiosco", "kiosco123");
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "COMPRAS");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "AGREGAR");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "SUBE");
		Fragment form = shown(main, R.id.containerV);
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// An empty amount and a zero amount are refused with different messages, checked in that
		// order, and neither reaches `stub`.
		assertEquals("Falta especificar el monto de la operacion", message(dialog()));
		((TextView) form.getView().findViewById(R.id.txtMonto)).setText("0");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		assertEquals("El monto de la operación debe ser mayor que cero", message(dialog()));
		assertTrue(stub.invoices().isEmpty());
	}

	/** kiosco lists its purchases through TESORERIA › COMPRAS › CONSULTAR. */
	private static PurchaseQueryFragment purchasesOfKiosco() {
		MainActivity main = tesoreria("kiosco", "kiosco123");
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "COMPRAS");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "CONSULTAR");
		// Accepting the filter starts the query, and the list screen replaces the filter only
		// after the reply.
		shown(main, R.id.containerV).getView().findViewById(R.id.btnAceptar).performClick();
		waitFor(() -> shown(main, R.id.containerV) instanceof PurchaseQueryFragment);
		return (PurchaseQueryFragment) shown(main, R.id.containerV);
	}

	@Test
	public void purchasesListAndDeleteAPendingRequestReloadsTheList() {
		// Creates the pending purchase directly: cliente 20, account 200, amount 150, product 413.
		request("kiosco", 20, 200, 150, 413);
		PurchaseQueryFragment list = purchasesOfKiosco();
		// One request of 150 gives one row and a total of "150,00".
		assertEquals("150,00", list.totalLabel.getText().toString());
		assertEquals(1, list.adapter.getCount());
		list.listView.performItemClick(null, 1, 0);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("Pendiente", ((TextView) detail.findViewById(R.id.txtEstado)).getText().toString());
		// A pending purchase can only be deleted from its detail: Borrar is visible, while Anular
		// and Confirmar are hidden.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnBorrar).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnAnular).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnConfirmar).getVisibility());
		detail.findViewById(R.id.btnBorrar).performClick();
		assertEquals("Está seguro que quiere borrar la compra seleccionada?", message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The first positive press confirms the delete and the second closes the result alert.
		// After that the list is queried again and comes back empty with a zero total.
		result("Compra");
		assertTrue(stub.invoices().isEmpty());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.adapter.getCount() == 0);
		assertEquals("0,00", list.totalLabel.getText().toString());
	}

	/** distri lists its pending sales to kiosco through TESORERIA › VENTAS › CONSULTAR. */
	private static TreasurySalesFragment pendingSalesOfKiosco() {
		MainActivity main = tesoreria("distri", "distri123");
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "VENTAS");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "CONSULTAR");
		VentasFilterFragment filter = (VentasFilterFragment) shown(main, R.id.containerV);
		filter.estadoSpinner.setSelection(1);
		filter.cuentaSpinner.setSelection(1);
		assertEquals("200-Kiosco Sol", filter.cuentaSpinner.getSelectedItem());
		filter.acceptButton.performClick();
		waitFor(() -> shown(main, R.id.containerV) instanceof TreasurySalesFragment);
		return (TreasurySalesFragment) shown(main, R.id.containerV);
	}

	/** Taps a treasury tile and opens its screen at once, before a call or an answer still queued is handled. */
	private static void leave(MainActivity main, String tile) {
		tap(((TesoreriaFragment) main.getFragmentManager().findFragmentById(R.id.container)).menuGrid, tile);
		// executePendingTransactions puts the new screen in place at once, before any queued reply
		// is handled, which is the order the callers need.
		main.getFragmentManager().executePendingTransactions();
	}

	@Test
	public void purchaseWithAnEmptyProductIsListedAndItsDeleteAnsweredAfterLeavingStillEnds() {
		request("kiosco", 20, 200, 150, 413);
		PurchaseQueryFragment list = purchasesOfKiosco();
		// Fetches the same purchase straight from WebServiceClient, blanks its product description
		// and feeds it to storePurchases, so the row must still be listed with an empty product.
		ArrayList<Map<String, String>> reply = WebServiceClient.consultaFactura("kiosco", "kiosco123", 200, 20, null, null, "C", null);
		reply.get(0).put("descripcionProducto", "");
		PurchaseQueryFragment.storePurchases(list, reply);
		assertEquals(1, list.adapter.getCount());
		list.listView.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBorrar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Leaving to DEPOSITOS right after confirming the delete means the reply arrives with the
		// list gone. The "Compra" alert must still appear and the invoice must still be removed.
		leave((MainActivity) list.getActivity(), "DEPOSITOS");
		result("Compra");
		assertTrue(stub.invoices().isEmpty());
	}

	@Test
	public void salesQueryAndConfirmationThatEndAfterLeavingStillShowTheirResults() {
		request("kiosco", 20, 200, 150, 413);
		MainActivity main = tesoreria("distri", "distri123");
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "VENTAS");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "CONSULTAR");
		VentasFilterFragment filter = (VentasFilterFragment) shown(main, R.id.containerV);
		filter.estadoSpinner.setSelection(1);
		// The query is sent and the menu left at once, yet the sales list must still take over the
		// pane when its reply arrives.
		filter.acceptButton.performClick();
		leave(main, "COMPRAS");
		waitFor(() -> shown(main, R.id.containerV) instanceof TreasurySalesFragment);
		TreasurySalesFragment list = (TreasurySalesFragment) shown(main, R.id.containerV);
		list.listView.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The confirmation follows the same pattern: the "Venta" alert appears after leaving, and
		// the invoice state in `stub` becomes "C".
		leave(main, "COMPRAS");
		result("Venta");
		assertEquals("C", stub.invoices().get(0).get("estado"));
	}

	/** Turns the device; MainActivity handles the change itself, so its fragments get onConfigurationChanged. */
	@Test
	public void purchasesQueryAnsweredAfterTheScreenTurnsIsListed() {
		request("kiosco", 20, 200, 150, 413);
		MainActivity main = tesoreria("kiosco", "kiosco123");
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "COMPRAS");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "CONSULTAR");
		synchronized (stub) { // the reply comes once the call has reached the stand-in and the screen has turned
			shown(main, R.id.containerV).getView().findViewById(R.id.btnAceptar).performClick();
			// The wait ends once any thread is BLOCKED on a monitor, which is taken as the call
			// having reached `stub`. The turn then happens before the call can answer.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.BLOCKED));
			rotate(main, "+land");
		}
		// Leaving the block releases the monitor, so the reply is handled after the turn and must
		// still fill the list with the one purchase.
		waitFor(() -> shown(main, R.id.containerV) instanceof PurchaseQueryFragment);
		assertEquals(1, ((PurchaseQueryFragment) shown(main, R.id.containerV)).adapter.getCount());
	}

	@Test
	public void salesFilterOutlivesRotationsWithAnEmptyDayAndAfterTheMenuIsLeft() {
		MainActivity main = tesoreria("distri", "distri123");
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "VENTAS");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "CONSULTAR");
		VentasFilterFragment filter = (VentasFilterFragment) shown(main, R.id.containerV);
		filter.estadoSpinner.setSelection(1);
		// An empty day in the date picker must survive a rotation and the later moves of
		// leaveAndTurnTwice.
		filter.datePicker.dayDisplay.setText("");
		rotate(main, "+land");
		// After the turn, the filter in the pane still has state position 1 selected.
		assertEquals(1, ((VentasFilterFragment) shown(main, R.id.containerV)).estadoSpinner.getSelectedItemPosition());
		leaveAndTurnTwice(main);
	}

	@Test
	public void distributorConfirmsAPendingSaleAndTheBalanceMovesToTheRequester() {
		request("kiosco", 20, 200, 150, 413);
		// A second request, by subdist on account 300 and product 3297, gives the account filter
		// something to exclude, so only kiosco's row is listed.
		request("subdist", 30, 300, 70, 3297);
		TreasurySalesFragment list = pendingSalesOfKiosco();
		assertEquals(1, list.adapter.getCount());
		assertEquals("150,00", list.totalLabel.getText().toString());
		list.listView.performItemClick(null, 1, 0);
		Dialog detail = ShadowDialog.getLatestDialog();
		// For a sale, the detail shows the requester's name and offers Anular and Confirmar but
		// not Borrar.
		assertEquals("Kiosco Sol", ((TextView) detail.findViewById(R.id.txtCuenta)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAnular).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnBorrar).getVisibility());
		detail.findViewById(R.id.btnConfirmar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		result("Venta");
		// Confirming 150 moves 15000 cents: kiosco's 1000000 rises to 1015000 and distri's 5000000
		// falls to 4985000.
		assertEquals(1000000 + 15000, stub.balance(200, 413));
		assertEquals(5000000 - 15000, stub.balance(100, 413));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.adapter.getCount() == 0);
		assertEquals("0,00", list.totalLabel.getText().toString());
	}

	@Test
	public void confirmingASaleBeyondTheDistributorsBalanceShowsTheRefusalAndMovesNothing() {
		// 60000 is 6000000 cents, more than distri's 5000000, so the confirmation is refused.
		request("kiosco", 20, 200, 60000, 413);
		TreasurySalesFragment list = pendingSalesOfKiosco();
		list.listView.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Saldo insuficiente.", message(result("Error")));
		// After the refusal, kiosco's balance is unchanged and the invoice stays pending.
		assertEquals(1000000, stub.balance(200, 413));
		assertEquals("P", stub.invoices().get(0).get("estado"));
	}

	@Test
	public void askForBalanceWithNoServiceSaysItFailed() {
		MainActivity main = tesoreria("kiosco", "kiosco123");
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "COMPRAS");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "AGREGAR");
		tap(grid(main, R.id.containerV, R.id.gridviewProd), "COBROS");
		Fragment form = shown(main, R.id.containerV);
		((TextView) form.getView().findViewById(R.id.txtMonto)).setText("20");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// `stub` is stopped after the form is accepted but before the confirmation is pressed, so
		// the request itself fails and the failure comes as a toast rather than an alert.
		stub.stop();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Se ha producido un error al solicitar saldo. Por favor, intente nuevamente.", ShadowToast.getTextOfLatestToast());
	}
}
