/*
 * Tests the administration area and suggestions against WsStub: password change, claims, data
 * update, account creation, account filters and balance sales. Each is checked both in the app's
 * preferences and in the server's records through stub.password, stub.claims and stub.balance.
 * Local helpers reach screens by grid position (admin opens main tile 3, then an area tile) and
 * find dialogs by message text among all showing dialogs. Several tests turn the screen while a
 * call is in flight, holding the stub's monitor or a blocking AsyncTask so the reply comes after
 * the turn, and check that the result still reaches the rebuilt screen. The rest check each form's
 * refusals.
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SistemaJobTest extends JobTestSupport {

	/** Clicks an item of a grid or list as a user tap would. */
	private static void tap(View root, int id, int position) {
		// Idles first so the grid has laid out its children. The child index equals the position
		// only while the grid is scrolled to the top.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> grid = (AdapterView<?>) root.findViewById(id);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static void click(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
	}

	/** Waits for a shown alert dialog whose message holds the text. */
	private static AlertDialog dialog(String text) {
		// A one-slot array lets the lambda hand back the dialog it found.
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only showing dialogs count, and the last match in the list wins. Matching uses
				// contains, so part of the message is enough.
				if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void answer(String text, int button) {
		// Waits for the dialog first, because it may appear only after a background call.
		dialog(text).getButton(button).performClick();
	}

	/** Main menu tile ADMINISTRACION, then the given (portrait) tile of the administration menu. */
	private static Fragment admin(MainActivity main, int tile) {
		// Position 3 of the main grid is ADMINISTRACION. The decor view is searched, so the grid
		// is found whichever fragment holds it.
		tap(main.getWindow().getDecorView(), R.id.gridview, 3);
		return tile(main, tile);
	}

	private static Fragment tile(MainActivity main, int tile) {
		tap(main.getWindow().getDecorView(), R.id.gridviewMenu, tile);
		// The area screen opens in containerV, next to the area menu.
		return shown(main, R.id.containerV);
	}

	/** Turns the device; MainActivity handles the change, and the area menu puts a fresh screen in containerV. */
	@Test
	public void changePasswordIsNeededAtTheNextLogin() {
		MainActivity main = login("distri", "distri123");
		// In portrait, tile 1 is the password form.
		Fragment f = admin(main, 1);
		type(f, R.id.txtClaveActual, "distri123");
		type(f, R.id.txtClaveNueva, "nueva2024");
		// The confirmation differs from the new password, so nothing is sent and the server keeps
		// distri123.
		type(f, R.id.txtClaveConfirma, "nueva2025");
		click(f, R.id.btnAceptar);
		dialog("La confirmacion de password no coincide con la nueva password");
		assertEquals("distri123", stub.password("distri"));

		type(f, R.id.txtClaveConfirma, "nueva2024");
		click(f, R.id.btnAceptar);
		dialog("La clave fue modificada");
		assertEquals("nueva2024", stub.password("distri"));
		// The new password is also stored in preferences.
		assertEquals("nueva2024", prefs().getString("Auth_Clave", ""));

		// A separate login screen using the old password is refused by the server.
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) old.findViewById(R.id.txtUsuario)).setText("distri");
		((EditText) old.findViewById(R.id.txtClave)).setText("distri123");
		old.findViewById(R.id.btnIngresar).performClick();
		dialog("Usuario o clave incorrectos.");
		// login() builds another MainActivity, which is tracked for teardown like the first.
		assertTrue(shown(login("distri", "nueva2024"), R.id.container) instanceof MenuFragment);
	}

	@Test
	public void passwordChangeAnsweredAfterTheScreenTurnsIsKept() {
		MainActivity main = login("distri", "distri123");
		Fragment f = admin(main, 1);
		type(f, R.id.txtClaveActual, "distri123");
		type(f, R.id.txtClaveNueva, "nueva2024");
		type(f, R.id.txtClaveConfirma, "nueva2024");
		synchronized (stub) { // the reply comes once the screen has turned
			click(f, R.id.btnAceptar);
			rotate(main, "+land");
		}
		dialog("La clave fue modificada");
		assertEquals("nueva2024", prefs().getString("Auth_Clave", ""));
		// After the turn the main pane shows InicioFragment, yet the reply was still handled and
		// stored.
		assertTrue(shown(main, R.id.container) instanceof InicioFragment);
	}

	@Test
	public void addedClaimShowsInTheClaimsQuery() {
		MainActivity main = login("kiosco", "kiosco123");
		// Tile 2 is the claims menu: position 0 adds a claim and position 1 queries claims.
		Fragment menu = admin(main, 2);
		tap(menu.getView(), R.id.gridviewProd, 0);
		Fragment add = shown(main, R.id.containerV);
		type(add, R.id.txtReclamo, "No llegó la recarga");
		click(add, R.id.btnAceptar);
		answer("Desea enviar el reclamo?", AlertDialog.BUTTON_POSITIVE);
		dialog("Su reclamo fue enviado.");
		// The server recorded the claim with tipo R.
		assertEquals("R", stub.claims().get(0).get("tipo"));

		menu = tile(main, 2);
		tap(menu.getView(), R.id.gridviewProd, 1);
		click(shown(main, R.id.containerV), R.id.btnAceptar);
		// The query runs in the background, so the test waits for the list screen.
		waitFor(() -> shown(main, R.id.containerV) instanceof ReclamosListFragment);
		AdapterView<?> list = (AdapterView<?>) shown(main, R.id.containerV).getView().findViewById(R.id.listview);
		// Position 0 of the list is a header row, so the new claim is at position 1.
		assertEquals("No llegó la recarga", ((Map<?, ?>) list.getItemAtPosition(1)).get("Observaciones"));
	}

	@Test
	public void updateReloadsProductsPromotionsAndBalances() {
		MainActivity main = login("kiosco", "kiosco123");
		// Removing these keys lets the test see that the update refills all of them.
		prefs().edit().remove("Productos_Pines").remove("Productos_Promo").remove("Saldo_Virtual").commit();
		// Tile 4 starts the update at once, with no form.
		admin(main, 4);
		waitFor(() -> "Datos actualizados.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(prefs().getString("Productos_Pines", "").contains("Claro PIN 20"));
		assertTrue(prefs().getString("Productos_Promo", "").contains("Promoción Claro"));
		assertEquals("10000.0", prefs().getString("Saldo_Virtual", ""));
	}

	@Test
	public void updateAnsweredAfterTheScreenTurnsEnds() {
		MainActivity main = login("kiosco", "kiosco123");
		SystemUpdateFragment update;
		synchronized (stub) { // the replies come once the screen has turned
			update = (SystemUpdateFragment) admin(main, 4);
			rotate(main, "+land");
		}
		// The test waits on the progress dialog of the update fragment captured before the turn.
		waitFor(() -> !update.progressDialog.isShowing());
		assertTrue(ShadowToast.showedToast("Datos actualizados."));
	}

	@Test
	public void updateRefusedAfterAPasswordChangeElsewhereKeepsTheStoredLists() {
		MainActivity main = login("kiosco", "kiosco123");
		String pines = prefs().getString("Productos_Pines", ""), promo = prefs().getString("Productos_Promo", "");
		// Changes kiosco's password on the server directly, so the password stored in preferences
		// is now refused.
		WebServiceClient.changePassword("kiosco", "kiosco123", "otra12345", 200, 20); // from another device
		admin(main, 4);
		// Both the balance error and the products error show, matched by part of their messages,
		// and the stored lists are not replaced.
		dialog("error al consultar el saldo");
		assertEquals(pines, prefs().getString("Productos_Pines", ""));
		assertEquals(promo, prefs().getString("Productos_Promo", ""));
		assertFalse(ShadowToast.showedToast("Datos actualizados."));
		dialog("error al consultar los productos");
	}

	@Test
	public void claimAnsweredAfterTheScreenTurnsIsSent() {
		MainActivity main = login("kiosco", "kiosco123");
		tap(admin(main, 2).getView(), R.id.gridviewProd, 0);
		Fragment add = shown(main, R.id.containerV);
		type(add, R.id.txtReclamo, "No llegó la recarga");
		click(add, R.id.btnAceptar);
		synchronized (stub) { // the reply comes once the screen has turned
			answer("Desea enviar el reclamo?", AlertDialog.BUTTON_POSITIVE);
			rotate(main, "+land");
		}
		dialog("Su reclamo fue enviado.");
		assertEquals("No llegó la recarga", stub.claims().get(0).get("observaciones"));
	}

	@Test
	public void claimRefusedByTheServiceKeepsItsText() {
		MainActivity main = login("kiosco", "kiosco123");
		tap(admin(main, 2).getView(), R.id.gridviewProd, 0);
		Fragment add = shown(main, R.id.containerV);
		// Three spaces pass to the confirm question and are then refused by the server, which
		// stores no claim.
		type(add, R.id.txtReclamo, "   ");
		click(add, R.id.btnAceptar);
		answer("Desea enviar el reclamo?", AlertDialog.BUTTON_POSITIVE);
		dialog("El texto no puede estar vacío.");
		// The refused text stays in the field.
		assertEquals("   ", ((TextView) add.getView().findViewById(R.id.txtReclamo)).getText().toString());
		assertTrue(stub.claims().isEmpty());
	}

	@Test
	public void createdDistributorShowsInTheAccountList() {
		MainActivity main = login("distri", "distri123");
		// Tile 5 is the accounts menu: position 0 creates an account and position 1 filters the
		// list.
		Fragment cuentas = admin(main, 5);
		tap(cuentas.getView(), R.id.gridviewProd, 0);
		tap(shown(main, R.id.containerV).getView(), R.id.gridviewProd, 0);
		Fragment form = shown(main, R.id.containerV);
		type(form, R.id.txtUsuario, "norte2");
		type(form, R.id.txtDescripcion, "Distribuidora Norte 2");
		// Siguiente checks the first step and reveals the address section.
		click(form, R.id.btnSiguiente);
		assertEquals(View.VISIBLE, form.getView().findViewById(R.id.llDomicilio).getVisibility());
		type(form, R.id.txtCalle, "San Martín");
		type(form, R.id.txtNumero, "120");
		type(form, R.id.txtCodigoPostal, "5000");
		type(form, R.id.txtTelefono, "3514000000");
		// norte2@ has no domain, so the form refuses it before asking for confirmation.
		type(form, R.id.txtMail, "norte2@");
		click(form, R.id.btnAceptar);
		dialog("El e-mail no es válido");

		type(form, R.id.txtMail, "norte2@example.com");
		click(form, R.id.btnAceptar);
		answer("Confirma el alta de la cuenta norte2?", AlertDialog.BUTTON_POSITIVE);
		dialog("creada");
		// The new account's password on the server is its user name.
		assertEquals("norte2", stub.password("norte2"));
		// Negative closes the success dialog, after which the account list in
		// Cuentas_Usuario_Sin_Plat_Full comes to hold the new name.
		answer("creada", AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> prefs().getString("Cuentas_Usuario_Sin_Plat_Full", "").contains("Distribuidora Norte 2"));

		// Position 1 opens the filter, and accepting it with nothing set lists all accounts.
		tap(shown(main, R.id.containerV).getView(), R.id.gridviewProd, 1);
		click(shown(main, R.id.containerV), R.id.btnAceptar);
		AdapterView<?> rows = (AdapterView<?>) shown(main, R.id.containerV).getView().findViewById(R.id.listview);
		Map<?, ?> created = (Map<?, ?>) rows.getItemAtPosition(3); // after the header, Kiosco Sol and Subdistribuidora Norte
		assertEquals("Distribuidora Norte 2", created.get("Nombre"));
		assertEquals("Distribuidor", created.get("Tipo Cuenta"));
	}

	@Test
	public void accountCreatedAfterTheScreenTurnsShowsInTheAccounts() {
		MainActivity main = login("distri", "distri123");
		tap(admin(main, 5).getView(), R.id.gridviewProd, 0);
		tap(shown(main, R.id.containerV).getView(), R.id.gridviewProd, 1);
		Fragment form = shown(main, R.id.containerV);
		type(form, R.id.txtUsuario, "sol2");
		type(form, R.id.txtDescripcion, "Kiosco Sol 2");
		click(form, R.id.btnSiguiente);
		type(form, R.id.txtCalle, "Belgrano");
		type(form, R.id.txtNumero, "10");
		type(form, R.id.txtCodigoPostal, "5000");
		type(form, R.id.txtTelefono, "3514000001");
		type(form, R.id.txtMail, "sol2@example.com");
		click(form, R.id.btnAceptar);
		synchronized (stub) { // the reply comes once the screen has turned
			answer("Confirma el alta de la cuenta sol2?", AlertDialog.BUTTON_POSITIVE);
			rotate(main, "+land");
		}
		answer("creada", AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> prefs().getString("Cuentas_Usuario_Sin_Plat_Full", "").contains("Kiosco Sol 2"));
		// After the turn the area menu and the account type screen are back in their panes.
		assertTrue(shown(main, R.id.container) instanceof SistemaFragment);
		assertTrue(shown(main, R.id.containerV) instanceof AccountTypeFragment);
	}

	@Test
	public void filteredAccountGetsBalance() {
		MainActivity main = login("distri", "distri123");
		Fragment cuentas = admin(main, 5);
		tap(cuentas.getView(), R.id.gridviewProd, 1);
		Fragment filter = shown(main, R.id.containerV);
		((RadioGroup) filter.getView().findViewById(R.id.rdgGrupo)).check(R.id.rdbPdv);
		type(filter, R.id.txtNombre, "Sol");
		click(filter, R.id.btnAceptar);
		Fragment list = shown(main, R.id.containerV);
		AdapterView<?> rows = (AdapterView<?>) list.getView().findViewById(R.id.listview);
		assertEquals(3, rows.getCount()); // header, Kiosco Sol, footer
		// Row 1 is Kiosco Sol, and clicking it opens the sale dialog.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Dialog give = ShadowDialog.getLatestDialog();
		((TextView) give.findViewById(R.id.txtMonto)).setText("150");
		((RadioGroup) give.findViewById(R.id.rdgGrupo)).check(R.id.rdbVirtual);
		give.findViewById(R.id.btnAceptar).performClick();
		answer("Confirme la venta de saldo al usuario Kiosco Sol", AlertDialog.BUTTON_POSITIVE);
		dialog("Venta de saldo realizada");
		// Server amounts are in hundredths: the sale of 150 moves 15 000, so Kiosco Sol goes from
		// 1 000 000 to 1 015 000 and distri from 5 000 000 to 4 985 000.
		assertEquals(1015000, stub.balance(200, 413));
		assertEquals(4985000, stub.balance(100, 413));
		waitFor(() -> prefs().getString("Cuentas_Usuario_Sin_Plat_Full", "").contains("Kiosco Sol\u00a1200\u00a1PV\u00a11015000"));
		TextView total = (TextView) shown(main, R.id.containerV).getView().findViewById(R.id.lblMontoTotal);
		// 13.150,00 is 10.150 + 2.000 + 1.000, the kiosco balances after this sale.
		assertEquals("13.150,00", total.getText().toString());
	}

	@Test
	public void typeFilterOnNoAccountsShowsAnEmptyList() {
		MainActivity main = login("subdist", "subdist123");
		// The default x tells an empty stored list apart from a missing key: subdist has an empty
		// list.
		assertEquals("", prefs().getString("Cuentas_Usuario_Sin_Plat_Full", "x"));
		tap(admin(main, 5).getView(), R.id.gridviewProd, 1);
		Fragment filter = shown(main, R.id.containerV);
		((RadioGroup) filter.getView().findViewById(R.id.rdgGrupo)).check(R.id.rdbPdv);
		click(filter, R.id.btnAceptar);
		AdapterView<?> rows = (AdapterView<?>) shown(main, R.id.containerV).getView().findViewById(R.id.listview);
		assertEquals(2, rows.getCount()); // header and footer
	}

	@Test
	public void balanceSaleFailingAfterTheScreenTurnsShowsItsError() throws Exception {
		MainActivity main = login("distri", "distri123");
		tap(admin(main, 5).getView(), R.id.gridviewProd, 1);
		// Accepting the filter with nothing set lists every account, and row 1 is Kiosco Sol.
		click(shown(main, R.id.containerV), R.id.btnAceptar);
		AdapterView<?> rows = (AdapterView<?>) shown(main, R.id.containerV).getView().findViewById(R.id.listview);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Dialog give = ShadowDialog.getLatestDialog();
		((TextView) give.findViewById(R.id.txtMonto)).setText("150");
		give.findViewById(R.id.btnAceptar).performClick();
		// The server stops before the sale is confirmed, so the sale call fails.
		stub.stop();
		CountDownLatch turned = new CountDownLatch(1);
		new AsyncTask<Object, Object, Object>() { // the sale waits behind it until the screen has turned
			protected Object doInBackground(Object... params) {
				try {
					turned.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
		answer("Confirme la venta de saldo al usuario Kiosco Sol", AlertDialog.BUTTON_POSITIVE);
		rotate(main, "+land");
		// The turn happens while the sale waits, and the release then lets the sale fail with the
		// rotated screen in place.
		turned.countDown();
		waitFor(() -> "Se ha producido un error al vender saldo. Por favor, intente nuevamente.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void suggestionIsSentAndAnEmptyOneRefused() {
		MainActivity main = login("kiosco", "kiosco123");
		main.findViewById(R.id.llSugerencias).performClick();
		Fragment f = shown(main, R.id.containerV);
		// Empty text is refused without the confirm question.
		click(f, R.id.btnAceptar);
		dialog("Debe ingresar una sugerencia.");

		type(f, R.id.txtSugerencia, "Agregar recargas de Tuenti");
		click(f, R.id.btnAceptar);
		answer("Desea enviar la sugerencia?", AlertDialog.BUTTON_POSITIVE);
		dialog("Muchas gracias por enviar su sugerencia.");
		// Suggestions are recorded alongside claims, with tipo S instead of R.
		assertEquals("Agregar recargas de Tuenti", stub.claims().get(0).get("observaciones"));
		assertEquals("S", stub.claims().get(0).get("tipo"));
	}

	@Test
	public void suggestionAnsweredAfterTheScreenTurnsIsThanked() {
		MainActivity main = login("kiosco", "kiosco123");
		main.findViewById(R.id.llSugerencias).performClick();
		Fragment f = shown(main, R.id.containerV);
		type(f, R.id.txtSugerencia, "Pago con QR");
		click(f, R.id.btnAceptar);
		synchronized (stub) { // the reply comes once the screen has turned
			answer("Desea enviar la sugerencia?", AlertDialog.BUTTON_POSITIVE);
			rotate(main, "+land");
		}
		dialog("Muchas gracias por enviar su sugerencia.");
		assertEquals("Pago con QR", stub.claims().get(0).get("observaciones"));
	}

	@Test
	public void passwordFormRefusesAWrongCurrentAShortAndAnUnchangedPassword() {
		Fragment f = admin(login("kiosco", "kiosco123"), 1);
		type(f, R.id.txtClaveActual, "kiosco999");
		// corta has 5 characters, below the minimum of 8, and that error comes in the same dialog
		// as the wrong current password.
		type(f, R.id.txtClaveNueva, "corta");
		type(f, R.id.txtClaveConfirma, "corta");
		click(f, R.id.btnAceptar);
		assertTrue(shadowOf(dialog("La password actual no es correcta")).getMessage().toString()
				.contains("La password nueva debe tener al menos 8 caracteres"));
		type(f, R.id.txtClaveActual, "kiosco123");
		// A new password equal to the current one is refused, and the server keeps kiosco123.
		type(f, R.id.txtClaveNueva, "kiosco123");
		type(f, R.id.txtClaveConfirma, "kiosco123");
		click(f, R.id.btnAceptar);
		dialog("La nueva password no puede ser igual a la password actual");
		assertEquals("kiosco123", stub.password("kiosco"));
	}

	@Test
	public void accountFormRefusesMissingFieldsAndATakenUser() {
		MainActivity main = login("distri", "distri123");
		tap(admin(main, 5).getView(), R.id.gridviewProd, 0);
		tap(shown(main, R.id.containerV).getView(), R.id.gridviewProd, 1);
		Fragment form = shown(main, R.id.containerV);
		// Siguiente with empty fields lists both missing fields and keeps the address section
		// hidden.
		click(form, R.id.btnSiguiente);
		assertTrue(shadowOf(dialog("Debe ingresar el usuario")).getMessage().toString().contains("Debe ingresar la descripción"));
		assertEquals(View.GONE, form.getView().findViewById(R.id.llDomicilio).getVisibility());
		type(form, R.id.txtUsuario, "kiosco");
		type(form, R.id.txtDescripcion, "Otro kiosco");
		click(form, R.id.btnSiguiente);
		// The first step now passes, and Aceptar with an empty address lists those missing fields
		// too.
		click(form, R.id.btnAceptar);
		assertTrue(shadowOf(dialog("Debe ingresar la calle")).getMessage().toString().contains("Debe ingresar el e-mail"));
		type(form, R.id.txtCalle, "Belgrano");
		type(form, R.id.txtNumero, "10");
		type(form, R.id.txtCodigoPostal, "5000");
		type(form, R.id.txtTelefono, "3514000001");
		type(form, R.id.txtMail, "otro@example.com");
		click(form, R.id.btnAceptar);
		answer("Confirma el alta de la cuenta kiosco?", AlertDialog.BUTTON_POSITIVE);
		// kiosco is already taken, so the server reports that it exists, the dialog's negative
		// button reads Volver, and the old account's password is unchanged.
		assertEquals("Volver", dialog("ya existe").getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("kiosco123", stub.password("kiosco"));
	}

	@Test
	public void balanceSaleRefusesAnEmptyAmountAndMoreThanTheBalance() {
		MainActivity main = login("distri", "distri123");
		tap(admin(main, 5).getView(), R.id.gridviewProd, 1);
		click(shown(main, R.id.containerV), R.id.btnAceptar);
		AdapterView<?> rows = (AdapterView<?>) shown(main, R.id.containerV).getView().findViewById(R.id.listview);
		// Row 2 is Subdistribuidora Norte.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Dialog give = ShadowDialog.getLatestDialog();
		// With no amount typed, the sale is refused before any question.
		give.findViewById(R.id.btnAceptar).performClick();
		dialog("Debe ingresar el monto.");
		((TextView) give.findViewById(R.id.txtMonto)).setText("60000");
		give.findViewById(R.id.btnAceptar).performClick();
		answer("Confirme la venta de saldo al usuario Subdistribuidora Norte", AlertDialog.BUTTON_POSITIVE);
		dialog("Saldo insuficiente.");
		assertEquals(5000000, stub.balance(100, 413));
		assertEquals(2000000, stub.balance(300, 413));
	}

	@Test
	public void suggestionKeepsItsTextWhenTheServiceIsDown() {
		MainActivity main = login("kiosco", "kiosco123");
		main.findViewById(R.id.llSugerencias).performClick();
		Fragment f = shown(main, R.id.containerV);
		type(f, R.id.txtSugerencia, "Horario extendido");
		// The server stops before sending, so the send cannot connect.
		stub.stop();
		click(f, R.id.btnAceptar);
		answer("Desea enviar la sugerencia?", AlertDialog.BUTTON_POSITIVE);
		dialog("Se ha producido un error de comunicación.");
		// The text stays in the field so it can be sent again.
		assertEquals("Horario extendido", ((TextView) f.getView().findViewById(R.id.txtSugerencia)).getText().toString());
	}

	@Test
	public void administrationTilesWorkOnASmallPhoneTurned() {
		// Set before login so that MainActivity is built for a small phone in landscape.
		RuntimeEnvironment.setQualifiers("w320dp-h240dp-land-ldpi");
		MainActivity main = login("distri", "distri123");
		tap(main.getWindow().getDecorView(), R.id.gridview, 3);
		// In this layout tile 0 is the password form, and CUENTAS, at position 3, starts off
		// screen.
		assertTrue(tile(main, 0) instanceof CambiarClaveFragment); // CUENTAS, the last tile, is off screen
		GridView menu = (GridView) main.findViewById(R.id.gridviewMenu);
		// setSelection scrolls the grid, and idling lays it out before the click.
		menu.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		menu.performItemClick(null, 3, 3);
		assertTrue(shown(main, R.id.containerV) instanceof AccountTypeFragment);
		// After scrolling, the child index is the position minus the first visible position.
		View cuentas = menu.getChildAt(3 - menu.getFirstVisiblePosition());
		// The selected tile's background must be this exact color.
		assertEquals(0x88007DFF, ((ColorDrawable) cuentas.getBackground()).getColor());
	}
}
