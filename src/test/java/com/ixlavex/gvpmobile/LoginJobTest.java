/*
 * Tests the login screen against the WsStub seed. A good login stores the session, plus every list
 * and balance the main screen uses, in preferences and opens MainActivity. Empty fields, a wrong
 * password and a stopped server each give their own error. Two tests set the order of background
 * calls with hold(), which queues an AsyncTask that blocks until its latch opens, so the server
 * can be stopped exactly between one call and the next. offer() rewrites the seed's version line
 * in a temp copy so the server offers an update, which the user can then decline or must take.
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import gvpstub.WsStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobTest extends JobTestSupport {

	@Test
	public void goodCredentialsOpenTheMainScreenWithTheSession() {
		MainActivity main = login("distri", "distri123");
		assertEquals("distri", prefs().getString("Auth_Usuario", ""));
		assertEquals(100, prefs().getInt("Auth_Cuenta", 0));
		assertEquals("DIST", prefs().getString("Auth_Rol", ""));
		assertTrue(prefs().getString("Productos_Recarga", "").startsWith("Claro\u00a1Claro\u00a11;;"));
		assertTrue(prefs().getString("Productos_Pines", "").startsWith("Claro PIN 20\u00a1Claro\u00a12000;;"));
		assertEquals("Cobro de facturas;;", prefs().getString("Productos_Servicios", ""));
		assertEquals("Virtual;;SUBE;;Cobro Facturas;;", prefs().getString("Productos_CtaCte", ""));
		assertEquals("General;;Mayorista;;", prefs().getString("Lista_Precios", ""));
		assertEquals("Claro;;Personal;;Nextel;;", prefs().getString("Empresas", ""));
		assertEquals("200-Kiosco Sol;;300-Subdistribuidora Norte;;", prefs().getString("Cuentas_Usuario", ""));
		// The balance is stored as a plain decimal string, 50000.0, not as a formatted amount.
		assertEquals("50000.0", prefs().getString("Saldo_Virtual", ""));
		assertTrue(prefs().getString("Productos_Promo", "").startsWith("Claro\u00a1Promoción Claro\u00a1Duplicá"));
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
	}

	@Test
	public void emptyFieldsAWrongPasswordAndNoServiceShowTheirErrors() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnIngresar).performClick();
		// Both missing fields are reported in one dialog, each message ending with a newline.
		assertEquals("Debe ingresar un nombre de usuario\nDebe ingresar una password de usuario\n", message());
		((EditText) login.findViewById(R.id.txtUsuario)).setText("kiosco");
		((EditText) login.findViewById(R.id.txtClave)).setText("mala");
		login.findViewById(R.id.btnIngresar).performClick();
		// The wrong password reaches the server, and its refusal comes back as a dialog rather
		// than a toast.
		waitFor(() -> message().equals("Usuario o clave incorrectos."));
		// With the server gone the next click cannot connect, and that failure shows a toast
		// instead of a dialog.
		stub.stop();
		login.findViewById(R.id.btnIngresar).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Se ha producido un error al ingresar. Por favor, intente nuevamente.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// Neither failed attempt saved a user name.
		assertEquals("", prefs().getString("Auth_Usuario", ""));
	}

	/** Queues a task that holds back the app's calls queued after it until the returned latch opens. */
	private static CountDownLatch hold() {
		CountDownLatch open = new CountDownLatch(1);
		new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... params) {
				try {
					// Blocks its place on the executor. The interrupt is swallowed, so an
					// interrupt also lets the queue go on.
					open.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
		return open;
	}

	private static void enter(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.txtUsuario)).setText(user);
		((EditText) login.findViewById(R.id.txtClave)).setText(password);
		login.findViewById(R.id.btnIngresar).performClick();
	}

	@Test
	public void aServiceLostAfterTheLoginReplyFreesTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		enter(login, "distri", "distri123");
		CountDownLatch open = hold(); // the products call waits behind it
		// The user name is saved when the login reply is handled, which shows the first call
		// finished before the server stops.
		waitFor(() -> "distri".equals(prefs().getString("Auth_Usuario", "")));
		stub.stop();
		// Releasing the hold lets the products call run against the stopped server.
		open.countDown();
		waitFor(() -> ShadowToast.showedToast("Se ha producido un error al consultar los productos. Por favor, intente nuevamente."));
		// The progress dialog must close on this failure so the login screen can be used again.
		assertFalse(login.progressDialog.isShowing());

		stub = WsStub.start(0, "stubs/seed.txt"); // back for the products, gone again for the balances
		// The new stub has a new port, so the URL is set again.
		System.setProperty("gvp.ws.url", "http://127.0.0.1:" + stub.port() + "/ws");
		enter(login, "kiosco", "kiosco123");
		open = hold(); // the products call waits behind it
		waitFor(() -> "kiosco".equals(prefs().getString("Auth_Usuario", "")));
		// Queued while the products call is still held, so it runs after the products call but
		// before the balance call that follows it.
		CountDownLatch openAgain = hold(); // behind the products call, ahead of the balance call
		open.countDown();
		// Productos_Gral is filled only after the products call, so the server stops exactly
		// between the products call and the balance call.
		waitFor(() -> !prefs().getString("Productos_Gral", "").isEmpty());
		stub.stop();
		openAgain.countDown();
		waitFor(() -> ShadowToast.showedToast("Se ha producido un error al consultar el saldo. Por favor, intente nuevamente."));
		assertFalse(login.progressDialog.isShowing());
	}

	@Test
	public void thePasswordEyeShowsThePassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.imgViewPass).performClick();
		// TYPE_CLASS_TEXT with no password variation shows the text in clear.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) login.findViewById(R.id.txtClave)).getInputType());
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Restarts the stand-in with the seed's version line replaced, and logs in as kiosco up to the offer. */
	private LoginActivity offer(String versionLine) throws Exception {
		// A temp copy is used so stubs/seed.txt stays unchanged for every other test.
		File seed = File.createTempFile("seed", ".txt");
		seed.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get("stubs/seed.txt")), StandardCharsets.UTF_8);
		// (?m) makes ^ and $ match at each line, so only the line starting with version| is
		// replaced.
		Files.write(seed.toPath(), text.replaceAll("(?m)^version\\|.*$", versionLine).getBytes(StandardCharsets.UTF_8));
		stub.stop();
		stub = WsStub.start(0, seed.getPath());
		System.setProperty("gvp.ws.url", "http://127.0.0.1:" + stub.port() + "/ws");
		// Clears earlier dialogs, so an earlier offer with the same message cannot satisfy the
		// wait below at once.
		ShadowAlertDialog.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txtUsuario)).setText("kiosco");
		((EditText) login.findViewById(R.id.txtClave)).setText("kiosco123");
		login.findViewById(R.id.btnIngresar).performClick();
		waitFor(() -> message().equals("Hay una nueva versión de la aplicación disponible."));
		return login;
	}

	@Test
	public void anUpdateOfferContinuesToTheMainScreenOrOpensTheUpdate() throws Exception {
		// With this version line the offer can be declined: the negative button shows and leads on
		// to MainActivity.
		LoginActivity login = offer("version|1.0|2.0|http://127.0.0.1/gvp.apk");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		// Declining still finishes the login: MainActivity starts, and kiosco's session and
		// balance are stored.
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("kiosco", prefs().getString("Auth_Usuario", ""));
		assertEquals("10000.0", prefs().getString("Saldo_Virtual", ""));

		// With 2.0 in both fields the negative button is GONE, so the update cannot be skipped.
		LoginActivity forced = offer("version|2.0|2.0|http://127.0.0.1/gvp.apk");
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted, so the looper runs before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(forced).getNextStartedActivity();
		// The update opens the URL from the version line with a view intent.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/gvp.apk", view.getDataString());
	}
}
