/*
 * Tests the main screen after a real login against WsStub: its action bar items, menu tiles and
 * session rules. The balance dialog formats the amounts stored in preferences, refreshes them
 * through the service on the neutral button and opens treasury on the positive one; a failed
 * refresh leaves the stored values alone. Other tests cover the user dialog and logout, the four
 * menu tiles, suggestions, stored promotions, session expiry after six hours without a touch, and
 * the keep-alive scheduler ending with the activity. Many tests edit preferences first to shape
 * what the screen shows.
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenJobTest extends JobTestSupport {

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
		// Idles so work that the button posted runs before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens an action bar item once the main looper has run what is pending (a rebuilt menu among it). */
	private static void menuItem(MainActivity main, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).clickMenuItem(item);
	}

	private static String startedActivity(MainActivity main) {
		// Removes the intent it reads, so a second call looks at the one started after it.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void balancesShowAndRefreshFromTheService() {
		MainActivity main = login("kiosco", "kiosco123");
		// 1234.5 is shown with a dot for thousands and a comma for decimals: $1.234,50.
		prefs().edit().putString("Saldo_Virtual", "1234.5").commit();
		main.invalidateOptionsMenu();
		menuItem(main, R.id.itSaldo);
		assertEquals("Virtual:\t$1.234,50\nSUBE:\t$2.000,00\nCobro Facturas:\t$1.000,00", message());
		// Neutral refreshes from the service, which replaces the edited 1234.5 with the seeded
		// 10000.0.
		click(AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> "10000.0".equals(prefs().getString("Saldo_Virtual", "")));
		menuItem(main, R.id.itSaldo);
		assertTrue(message().startsWith("Virtual:\t$10.000,00"));
		// Positive opens treasury in container, with its products in containerV.
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(shown(main, R.id.container) instanceof TesoreriaFragment);
		assertTrue(shown(main, R.id.containerV) instanceof ProductosFragment);
	}

	@Test
	public void failedBalanceRefreshesKeepTheStoredBalances() {
		MainActivity main = login("kiosco", "kiosco123");
		// A wrong stored password makes the server refuse the refresh, which shows an error
		// dialog, not a toast.
		prefs().edit().putString("Auth_Clave", "otra").commit();
		menuItem(main, R.id.itSaldo);
		click(AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> message().equals("Se ha producido un error al consultar el saldo."));
		// With the server stopped the refresh cannot connect and reports by toast.
		stub.stop();
		menuItem(main, R.id.itSaldo);
		click(AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Se ha producido un error al consultar el saldo. Por favor, intente nuevamente.", ShadowToast.getTextOfLatestToast());
		// Neither failure overwrote the stored balance.
		assertEquals("10000.0", prefs().getString("Saldo_Virtual", ""));
		prefs().edit().remove("Saldo_Virtual").commit();
		menuItem(main, R.id.itSaldo);
		// A missing key shows as $0,00 instead of failing.
		assertTrue(message().startsWith("Virtual:\t$0,00"));
	}

	@Test
	public void balancesLeftOutOfTheLastReplyShowAsZero() {
		MainActivity main = login("kiosco", "kiosco123");
		prefs().edit().remove("Saldo_Sube").remove("Saldo_Cobro").commit(); // a reply with the virtual balance alone
		main.invalidateOptionsMenu();
		menuItem(main, R.id.itSaldo);
		// Only the virtual balance keeps its value; the two removed balances show as $0,00.
		assertEquals("Virtual:\t$10.000,00\nSUBE:\t$0,00\nCobro Facturas:\t$0,00", message());
	}

	@Test
	public void treasuryFormsShowABalanceLeftOutOfTheLastReplyAsZero() {
		MainActivity main = login("distri", "distri123");
		prefs().edit().remove("Saldo_Sube").remove("Saldo_Cobro").commit(); // a reply with the virtual balance alone
		menuItem(main, R.id.itSaldo);
		click(AlertDialog.BUTTON_POSITIVE);
		// SUBE opens the balance request form, whose current balance shows the removed SUBE value
		// as $ 0,00.
		tap(((ProductosFragment) shown(main, R.id.containerV)).gridView, "SUBE");
		assertEquals("$ 0,00", ((SolicitarSaldoFragment) shown(main, R.id.containerV)).saldoActualView.getText().toString());
		tap(((TesoreriaFragment) shown(main, R.id.container)).menuGrid, "VENTAS");
		((TesoreriaTipoFragment) shown(main, R.id.containerV)).gridView.performItemClick(null, 0, 0);
		tap(((VenderSaldoProductoFragment) shown(main, R.id.containerV)).gridView, "COBROS");
		assertEquals("$ 0,00", ((VenderSaldoFragment) shown(main, R.id.containerV)).saldoActualText.getText().toString());
	}

	@Test
	public void userDataAndLogoutReturnToLogin() {
		MainActivity main = login("kiosco", "kiosco123");
		menuItem(main, R.id.itUsuario);
		// The account shows as 200_kiosco, the account number and user name joined by an
		// underscore.
		assertEquals("Cuenta: 200_kiosco\nUsuario: kiosco", message());
		// Positive on the user data dialog leads to the logout question.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Desea salir de la plataforma?", message());
		click(AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(main).getNextStartedActivity();
		// Logout removes the stored balances and stops the keep-alive scheduler.
		assertFalse(prefs().contains("Saldo_Virtual"));
		assertTrue(main.scheduler.isShutdown());
		// LoginActivity is built from the intent that logout started, and it fills in the user who
		// left.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		assertEquals("kiosco", ((EditText) login.findViewById(R.id.txtUsuario)).getText().toString());
	}

	@Test
	public void menuTilesAndSuggestionsOpenTheirScreens() {
		MainActivity main = login("kiosco", "kiosco123");
		Class<?>[] screens = {VenderFragment.class, ConsultaFragment.class, TesoreriaFragment.class, SistemaFragment.class};
		// Tiles 0 to 3 open the four screens in order, and back returns to the menu before the
		// next tap.
		for (int i = 0; i < 4; i++) {
			((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridview)).performItemClick(null, i, i);
			assertTrue(screens[i].isInstance(shown(main, R.id.container)));
			main.onBackPressed();
		}
		// An old CnfCh_Sugerencia value is stored so the test can see that opening suggestions
		// removes it.
		prefs().edit().putString("CnfCh_Sugerencia", "vieja").commit();
		shown(main, R.id.container).getView().findViewById(R.id.llSugerencias).performClick();
		assertTrue(shown(main, R.id.container) instanceof SugerenciasMenuFragment);
		assertTrue(shown(main, R.id.containerV) instanceof SugerenciaFragment);
		assertFalse(prefs().contains("CnfCh_Sugerencia"));
	}

	@Test
	public void menuExitClearsTheBalancesAndReturnsToLogin() {
		MainActivity main = login("kiosco", "kiosco123");
		shown(main, R.id.container).getView().findViewById(R.id.llSalir).performClick();
		assertEquals("¿Desea salir de la aplicación?", message());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), startedActivity(main));
		// Like logout, exit removes the stored balances.
		assertFalse(prefs().contains("Saldo_Virtual"));
	}

	@Test
	public void homeShowsTheStoredPromotions() {
		MainActivity main = login("kiosco", "kiosco123");
		shown(main, R.id.container).getView().findViewById(R.id.llNoticias).performClick();
		InicioFragment home = (InicioFragment) shown(main, R.id.container);
		// There are two stored promotions, and position 1 opens its title and text in a dialog.
		assertEquals(2, home.gridView.getAdapter().getCount());
		home.gridView.performItemClick(null, 1, 1);
		assertEquals("Promoción Movistar Vigente", shadowOf(dialog()).getTitle().toString());
		assertEquals("Ya podés recargar Movistar desde $15.", message());
		// llIngreso on the home screen goes back to the menu.
		home.getView().findViewById(R.id.llIngreso).performClick();
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
	}

	@Test
	public void sixHoursWithoutATouchExpireTheSession() throws Exception {
		MainActivity main = login("kiosco", "kiosco123");
		// A single ACTION_DOWN at (1,1) counts as a touch.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		main.dispatchTouchEvent(touch);
		// A touch inside the six-hour window starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		// lastActivityTime is private, so reflection sets it to six hours and one minute ago: 6 ×
		// 3 600 000 + 60 000 = 21 660 000 ms before now.
		Field last = MainActivity.class.getDeclaredField("lastActivityTime");
		last.setAccessible(true);
		last.setLong(main, System.currentTimeMillis() - 6 * 3600 * 1000 - 60000);
		// The late touch is refused (false): it shows the expiry dialog, starts LoginActivity and
		// stops the scheduler.
		assertFalse(main.dispatchTouchEvent(touch));
		assertEquals("Se ha vencido la sesión. Por favor, vuelva a ingresar.", message());
		assertEquals(LoginActivity.class.getName(), startedActivity(main));
		assertTrue(main.scheduler.isShutdown());
	}

	@Test
	public void theKeepAliveEndsWithTheMainScreen() {
		// The login stores a session first. The MainActivity built next gets no intent and is not
		// in opened, so only its own destroy stops its scheduler.
		login("kiosco", "kiosco123");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.destroy();
		assertTrue(main.get().scheduler.isShutdown());
	}
}
