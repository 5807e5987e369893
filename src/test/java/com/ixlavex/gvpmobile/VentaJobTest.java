/*
 * Drives the VENTA screens under Robolectric, mostly as kiosco and once as distri. It sells phone
 * top-ups, top-ups by code or by document, PINs and balance, then checks the result alerts and the
 * cents moved in `stub`. A CountDownLatch lets a test hold the app's serial AsyncTask queue. That
 * way a sale or a balance refresh runs only after the screen has been left or turned. Forms are
 * opened by small helpers and confirmed through sell or sellAndTurn, which wait for the alert
 * whose title starts with "Operaci".
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VentaJobTest extends JobTestSupport {

	/** Logs in and opens the VENTA tile of the main menu. */
	private static MainActivity venta(String user, String password) {
		MainActivity main = login(user, password);
		((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		return main;
	}

	/**
	 * Each test instance gets one latch. Counting it down a second time does nothing, so both a
	 * test and releaseBackgroundQueue may release it.
	 */
	private final CountDownLatch queue = new CountDownLatch(1);

	/** A test that stops half way still frees the queue for the tests after it. */
	@After
	public void releaseBackgroundQueue() {
		queue.countDown();
	}

	/**
	 * Keeps the app's serial background queue busy until the latch is released, as a slow call
	 * ahead of it would, so the next task runs after the screen has been replaced.
	 */
	private void holdBackgroundQueue() {
		// AsyncTask.execute runs tasks one at a time on a shared serial executor, so the app's
		// next task waits behind this one.
		new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... params) {
				try {
					// The wait is bounded to 15 seconds, so a latch that is never released cannot
					// hold the queue forever.
					queue.await(15, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag that catching the exception cleared.
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
	}

	@Test
	public void salesMenuTilesOpenTheirScreens() {
		MainActivity main = venta("kiosco", "kiosco123");
		VenderFragment menu = (VenderFragment) shown(main, R.id.container);
		tap(menu.menuGrid, "RECARGA");
		assertTrue(shown(main, R.id.containerV) instanceof VenderRecargaProductosFragment);
		tap(menu.menuGrid, "PINES");
		assertTrue(shown(main, R.id.containerV) instanceof CompanyGridFragment);
		tap(menu.menuGrid, "COBROS");
		assertTrue(shown(main, R.id.containerV) instanceof VenderServiciosFragment);
		// Opening COBROS also stores 8 under CnfCh_IndexSelectedVen.
		assertEquals(8, prefs().getInt("CnfCh_IndexSelectedVen", 0));
		tap(menu.menuGrid, "VOLVER");
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
	}

	@Test
	public void salesMenuAndTopUpGridOpenWithNoTopUpProducts() {
		MainActivity main = login("kiosco", "kiosco123");
		// What LoginActivity stores when the products reply has no top-up products.
		prefs().edit().putString("Productos_Recarga", "").commit();
		((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		tap(((VenderFragment) shown(main, R.id.container)).menuGrid, "RECARGA");
		// With no stored top-up products the grid opens empty.
		assertEquals(0, ((VenderRecargaProductosFragment) shown(main, R.id.containerV)).gridView.getCount());
	}

	/** Opens RECARGA and the given operator's form. */
	private static Fragment recarga(MainActivity main, String empresa) {
		tap(((VenderFragment) shown(main, R.id.container)).menuGrid, "RECARGA");
		// Tiles are matched by the operator name followed by a semicolon.
		tap(((VenderRecargaProductosFragment) shown(main, R.id.containerV)).gridView, empresa + ";");
		return shown(main, R.id.containerV);
	}

	/** Opens the Claro form and fills a top-up of the amount to area 11, number 12345678. */
	private static Fragment phoneForm(MainActivity main, String monto) {
		Fragment form = recarga(main, "Claro");
		type(form, R.id.txtMonto, monto);
		type(form, R.id.txtCodigoArea, "11");
		type(form, R.id.txtNumero, "12345678");
		return form;
	}

	@Test
	public void phoneTopUpDebitsTheBalanceAndShowsTheConfirmation() {
		MainActivity main = venta("kiosco", "kiosco123");
		Fragment form = phoneForm(main, "25");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// Area 11 and number 12345678 are shown as "54 011-15-12345678".
		assertTrue(message(dialog()).contains("Para:\n54 011-15-12345678"));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> title(dialog()).startsWith("Operaci"));
		assertEquals("Operación Confirmada", title(dialog()));
		// A top-up of 25 takes 2500 cents from kiosco's 1000000.
		assertEquals(1000000 - 2500, stub.balance(200, 413));
		int operacion = Integer.parseInt(stub.sales().get(0).get("numeroOperacion"));
		// The confirmation number shown is 900000 plus the sale's numeroOperacion.
		assertTrue(message(dialog()).endsWith("Nro Confirmación: " + (900000 + operacion)));
		// The queue is held before Volver so the balance refresh it starts cannot run yet. The
		// pane must already be back on the product grid while the progress dialog shows.
		holdBackgroundQueue();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(shown(main, R.id.containerV) instanceof VenderRecargaProductosFragment);
		queue.countDown();
		waitFor(() -> !progress.isShowing());
		// Once released, the refresh stores the new balance as "9975.0", that is 10000 less 25.
		waitFor(() -> "9975.0".equals(prefs().getString("Saldo_Virtual", "")));
	}

	@Test
	public void phoneTopUpOverTheBalanceComesBackVoided() {
		MainActivity main = venta("kiosco", "kiosco123");
		// 20000 is 2000000 cents, twice kiosco's balance, so the sale comes back voided and
		// nothing is debited.
		Fragment form = phoneForm(main, "20000");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> title(dialog()).startsWith("Operaci"));
		assertEquals("Operación Anulada", title(dialog()));
		assertEquals(1000000, stub.balance(200, 413));
	}

	@Test
	public void topUpFormsShowTheirErrorForMissingData() {
		MainActivity main = venta("kiosco", "kiosco123");
		Fragment form = recarga(main, "Claro");
		type(form, R.id.txtMonto, "25");
		type(form, R.id.txtCodigoArea, "1");
		type(form, R.id.txtNumero, "12345678");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// Each form checks its own required field, and its message ends with a newline. None of
		// the three attempts reaches `stub`.
		assertEquals("El código de área debe tener al menos 2 dígitos\n", message(dialog()));
		form = recarga(main, "Directv");
		type(form, R.id.txtMonto, "30");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		assertEquals("Falta ingresar el código\n", message(dialog()));
		form = recarga(main, "Tuenti");
		type(form, R.id.txtMonto, "30");
		form.getView().findViewById(R.id.btnAceptar).performClick();
		assertEquals("Falta ingresar el número de documento\n", message(dialog()));
		assertTrue(stub.sales().isEmpty());
	}

	/** The promotion text a sale form shows, or null while its promotion label is hidden. */
	private static String promo(Fragment form) {
		TextView label = (TextView) form.getView().findViewById(R.id.txtPromo);
		// A hidden label gives null, so a form without a promotion cannot pass the equality
		// checks.
		return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
	}

	@Test
	public void saleFormsShowThePromotionStoredForTheirProduct() {
		MainActivity main = venta("kiosco", "kiosco123");
		// More promotions in the form LoginActivity stores them: empresa¡asunto¡observaciones;;
		prefs().edit().putString("Productos_Promo", prefs().getString("Productos_Promo", "")
				+ "Personal¡Promoción Personal; doble saldo¡Hoy.;;Directv¡Promoción Directv¡Hoy.;;"
				+ "Tuenti¡Promoción Tuenti¡Hoy.;;Claro PIN 20¡Promoción PIN¡Hoy.;;").commit();
		assertEquals("Promoción Claro", promo(recarga(main, "Claro")));
		assertEquals("Promoción Personal; doble saldo", promo(recarga(main, "Personal")));
		assertEquals("Promoción Directv", promo(recarga(main, "Directv")));
		assertEquals("Promoción Tuenti", promo(recarga(main, "Tuenti")));
		// The PIN form shows its promotion as an image rather than a text label.
		assertEquals(View.VISIBLE, pin(main, "Claro", "Claro PIN 20").promoImage.getVisibility());
	}

	/** Fills amount and txtDescrip, accepts and confirms; returns the result dialog. */
	private static AlertDialog sell(Fragment form, String monto, String descrip) {
		type(form, R.id.txtMonto, monto);
		type(form, R.id.txtDescrip, descrip);
		form.getView().findViewById(R.id.btnAceptar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> title(dialog()).startsWith("Operaci"));
		return dialog();
	}

	@Test
	public void topUpByCodeIsRecordedAndConfirmed() {
		MainActivity main = venta("kiosco", "kiosco123");
		AlertDialog result = sell(recarga(main, "Directv"), "30", "555123");
		assertEquals("Operación Confirmada", title(result));
		// The dialog shows the code as typed, and `stub` stores it unchanged as datos; 30 takes
		// 3000 cents.
		assertTrue(message(result).contains("Datos: 555123"));
		assertEquals("555123", stub.sales().get(0).get("datos"));
		assertEquals(1000000 - 3000, stub.balance(200, 413));
	}

	@Test
	public void topUpByDocumentIsRecordedAndConfirmed() {
		MainActivity main = venta("kiosco", "kiosco123");
		AlertDialog result = sell(recarga(main, "Tuenti"), "40", "30111222");
		assertEquals("Operación Confirmada", title(result));
		// The document is shown as "D.N.I. 30111222" but stored in datos as "DNI 30111222".
		assertTrue(message(result).contains("Datos: D.N.I. 30111222"));
		assertEquals("DNI 30111222", stub.sales().get(0).get("datos"));
		assertEquals(1000000 - 4000, stub.balance(200, 413));
	}

	@Test
	public void documentTopUpVolverWithTheServiceGoneShowsTheBalanceError() {
		MainActivity main = venta("kiosco", "kiosco123");
		AlertDialog result = sell(recarga(main, "Tuenti"), "40", "30111222");
		// `stub` is stopped after the sale, so only the balance refresh started by Volver fails.
		// Its error alert comes after the held queue is released.
		stub.stop();
		holdBackgroundQueue();
		result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(shown(main, R.id.containerV) instanceof VenderRecargaProductosFragment);
		queue.countDown();
		waitFor(() -> "Se ha producido un error al consultar el saldo.".equals(message(dialog())));
	}

	/**
	 * Confirms the form's sale while the background queue is held, turns the screen, which puts a
	 * fresh form in its place, then lets the sale run; returns the dialog it ends with.
	 */
	private AlertDialog sellAndTurn(MainActivity main, Fragment form) {
		form.getView().findViewById(R.id.btnAceptar).performClick();
		// Holding the queue between accept and confirm keeps the sale task waiting, so the form is
		// still in place when the turn replaces it.
		holdBackgroundQueue();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertSame(form, shown(main, R.id.containerV));
		Configuration turned = new Configuration(main.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Calls onConfigurationChanged directly with a landscape copy of the current
		// configuration, which swaps the pane's form for a new one.
		main.onConfigurationChanged(turned);
		assertNotSame(form, shown(main, R.id.containerV));
		queue.countDown();
		// "Error" is accepted as well as "Operaci…", for a call that fails outright.
		waitFor(() -> title(dialog()).startsWith("Operaci") || title(dialog()).equals("Error"));
		return dialog();
	}

	@Test
	public void phoneTopUpTurnedWhileItRunsShowsTheConfirmation() {
		MainActivity main = venta("kiosco", "kiosco123");
		Fragment form = phoneForm(main, "25");
		assertEquals("Operación Confirmada", title(sellAndTurn(main, form)));
		assertEquals(1000000 - 2500, stub.balance(200, 413));
	}

	/** Opens the Directv form and fills a top-up of 30 by code 555123. */
	private static Fragment codeForm(MainActivity main) {
		Fragment form = recarga(main, "Directv");
		type(form, R.id.txtMonto, "30");
		type(form, R.id.txtDescrip, "555123");
		return form;
	}

	@Test
	public void codeTopUpTurnedWhileItRunsShowsTheConfirmation() {
		MainActivity main = venta("kiosco", "kiosco123");
		AlertDialog done = sellAndTurn(main, codeForm(main));
		assertEquals("Operación Confirmada", title(done));
		assertEquals(1000000 - 3000, stub.balance(200, 413));
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(shown(main, R.id.containerV) instanceof VenderRecargaProductosFragment);
	}

	@Test
	public void codeTopUpLostWhileTurnedOpensTheSalesQuery() {
		MainActivity main = venta("kiosco", "kiosco123");
		Fragment form = codeForm(main);
		// With `stub` stopped before the sale, the outcome is unknown, so the alert sends the user
		// to the sales query.
		stub.stop();
		AlertDialog result = sellAndTurn(main, form);
		assertEquals("Se ha producido un error de comunicación. Consulte el estado de la venta.", message(result));
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(shown(main, R.id.containerV) instanceof ConsultaVentasFragment);
	}

	@Test
	public void documentTopUpTurnedWhileItRunsShowsItsResult() {
		MainActivity main = venta("kiosco", "kiosco123");
		Fragment form = recarga(main, "Tuenti");
		type(form, R.id.txtMonto, "20000");
		type(form, R.id.txtDescrip, "30111222");
		// 20000 is over the balance, so the voided result must be shown even after the turn.
		assertEquals("Operación Anulada", title(sellAndTurn(main, form)));
	}

	@Test
	public void documentTopUpConfirmedWhileTurnedShowsTheConfirmation() {
		MainActivity main = venta("kiosco", "kiosco123");
		Fragment form = recarga(main, "Tuenti");
		type(form, R.id.txtMonto, "50");
		type(form, R.id.txtDescrip, "30111222");
		assertEquals("Operación Confirmada", title(sellAndTurn(main, form)));
	}

	/** Opens PINES and the given company's product form. */
	private static VenderPinFragment pin(MainActivity main, String empresa, String producto) {
		tap(((VenderFragment) shown(main, R.id.container)).menuGrid, "PINES");
		tap(((CompanyGridFragment) shown(main, R.id.containerV)).gridView, empresa);
		tap(((ProductPickerFragment) shown(main, R.id.containerV)).productGrid, producto);
		return (VenderPinFragment) shown(main, R.id.containerV);
	}

	@Test
	public void pinSaleShowsThePinAndRefreshesTheBalanceAfterVolver() {
		MainActivity main = venta("kiosco", "kiosco123");
		tap(((VenderFragment) shown(main, R.id.container)).menuGrid, "PINES");
		tap(((CompanyGridFragment) shown(main, R.id.containerV)).gridView, "Claro");
		tap(((ProductPickerFragment) shown(main, R.id.containerV)).productGrid, "Claro PIN 20");
		VenderPinFragment pin = (VenderPinFragment) shown(main, R.id.containerV);
		// The PIN form fills the amount from the product: 20 for "Claro PIN 20".
		assertEquals("20", pin.amountText.getText().toString());
		pin.acceptButton.performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> title(dialog()).startsWith("Operaci"));
		assertEquals("Operación Confirmada", title(dialog()));
		Map<String, String> sale = stub.sales().get(0);
		// (?s) lets .* cross newlines, and the PIN must be exactly 16 digits on its own line.
		assertTrue(message(dialog()).matches("(?s).*\nPin: \\d{16}\n.*"));
		// The serial shown is what `stub` stored as datos.
		assertTrue(message(dialog()).contains("Nro.Serie: " + sale.get("datos")));
		assertTrue(message(dialog()).contains("Vencimiento: 20"));
		holdBackgroundQueue();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(shown(main, R.id.containerV) instanceof CompanyGridFragment);
		queue.countDown();
		waitFor(() -> !progress.isShowing());
		// The refresh stores "9980.0", which is 10000 less the PIN's 20.
		waitFor(() -> "9980.0".equals(prefs().getString("Saldo_Virtual", "")));
	}

	@Test
	public void pinPricedWithCentsIsSoldAtItsWholePrice() {
		pin(venta("kiosco", "kiosco123"), "Nextel", "Nextel PIN 12,50").acceptButton.performClick();
		// The 12,50 price keeps its cents and debits 1250, not 1200.
		assertTrue(message(dialog()).startsWith("Confirma la operacion de venta de:\n$ 12,50 PIN"));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> title(dialog()).startsWith("Operaci"));
		assertEquals("Operación Confirmada", title(dialog()));
		assertEquals(1000000 - 1250, stub.balance(200, 413));
	}

	@Test
	public void pinSaleTurnedWhileItRunsShowsThePin() {
		MainActivity main = venta("kiosco", "kiosco123");
		AlertDialog result = sellAndTurn(main, pin(main, "Claro", "Claro PIN 20"));
		assertEquals("Operación Confirmada", title(result));
		assertTrue(message(result).matches("(?s).*\nPin: \\d{16}\n.*"));
	}

	@Test
	public void balanceSaleMovesTheBalanceToTheChosenOwnAccount() {
		MainActivity main = login("distri", "distri123");
		((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "VENTAS");
		((TesoreriaTipoFragment) shown(main, R.id.containerV)).gridView.performItemClick(null, 0, 0);
		tap(((VenderSaldoProductoFragment) shown(main, R.id.containerV)).gridView, "VIRTUAL");
		VenderSaldoFragment form = (VenderSaldoFragment) shown(main, R.id.containerV);
		// Pressing Aceptar before typing an amount gives the missing-amount message.
		form.view.findViewById(R.id.btnAceptar).performClick();
		assertEquals("Falta especificar el monto de la operacion", message(dialog()));
		// Selects the item whose text starts with "200-", kiosco's account. If several matched,
		// the last one would stay selected.
		for (int i = 0; i < form.cuentaSpinner.getCount(); i++) {
			if (form.cuentaSpinner.getItemAtPosition(i).toString().startsWith("200-")) {
				form.cuentaSpinner.setSelection(i);
			}
		}
		form.montoText.setText("100");
		form.view.findViewById(R.id.btnAceptar).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Venta de saldo".equals(title(dialog())));
		// A sale of 100 moves 10000 cents from distri's account 100 to account 200.
		assertEquals(5000000 - 10000, stub.balance(100, 413));
		assertEquals(1000000 + 10000, stub.balance(200, 413));
		// The negative button returns to the treasury menu, and the form's view is no longer
		// shown.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(shown(main, R.id.container) instanceof TesoreriaFragment);
		assertFalse(form.view.isShown());
	}
}
