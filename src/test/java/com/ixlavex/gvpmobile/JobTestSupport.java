/*
 * Base for the Robolectric job tests. Before each test it starts a WsStub server from
 * stubs/seed.txt on a free port and points gvp.ws.url at it. After each test it stops the
 * scheduler of every MainActivity that login opened, lets the queued AsyncTasks drain, and then
 * stops the server. In between, tests drive the real screens through static helpers: login types
 * credentials and follows the started intent, waitFor spins the main looper until a condition
 * holds, and tap, type, rotate and shown act on views and fragment panes. The opened list is the
 * only state that login and the teardown share.
 */
package com.ixlavex.gvpmobile;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gvpstub.WsStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in web service for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

	protected WsStub stub;
	/**
	 * Static because login is static. Every MainActivity built by login lands here so the teardown
	 * can stop its scheduler, and the list is emptied after each test.
	 */
	private static final List<MainActivity> opened = new ArrayList<MainActivity>();

	@Before
	public void startStandIn() throws Exception {
		// Port 0 lets the system choose a free port, so the URL must be built from stub.port();
		// tests that restart the stub set the property again because the port changes.
		stub = WsStub.start(0, "stubs/seed.txt");
		System.setProperty("gvp.ws.url", "http://127.0.0.1:" + stub.port() + "/ws");
	}

	@After
	public void stopStandIn() throws InterruptedException {
		// The 60-second keep-alive of each main screen opened here ends with its test.
		for (MainActivity main : opened) {
			// A MainActivity built without login is not in this list, so its scheduler is not
			// stopped here.
			main.scheduler.shutdownNow();
		}
		opened.clear();
		// The calls the app still has queued finish against this test's stand-in before it stops.
		CountDownLatch drained = new CountDownLatch(1);
		// execute() queues AsyncTasks on one serial executor, so this task runs only after every
		// task queued before it; its countDown marks that point.
		new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... params) {
				drained.countDown();
				return null;
			}
		}.execute();
		// The result of await is ignored: once 60 s pass the stub is stopped even if tasks are
		// still pending.
		drained.await(60, TimeUnit.SECONDS);
		stub.stop();
	}

	/** Runs the main looper until the condition holds, while background tasks run on their own threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 60 000 ms from now. The condition is checked after each idle, so the
		// wait ends as soon as a posted result has run.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			// idle runs everything posted to the main looper, such as onPostExecute of finished
			// tasks and pending fragment commits.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Pauses 20 ms so background threads make progress between polls.
			SystemClock.sleep(20);
		}
		// Adds the last toast text, or null if there was none, to help tell why the app stalled.
		fail("timed out waiting for the app; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	protected static SharedPreferences prefs() {
		// Robolectric gives each test a fresh application, so these preferences start empty in
		// every test.
		return RuntimeEnvironment.getApplication().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
	}

	/** Logs in through LoginActivity and opens the MainActivity it starts. */
	protected static MainActivity login(String user, String password) {
		// setup() takes the activity through create, start, resume and visible.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txtUsuario)).setText(user);
		((EditText) login.findViewById(R.id.txtClave)).setText(password);
		login.findViewById(R.id.btnIngresar).performClick();
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps that intent in
		// a one-slot array, which is the only kind of holder a lambda can write to.
		waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		// The MainActivity is built from that intent, so it receives whatever LoginActivity put
		// into it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
		opened.add(main);
		return main;
	}

	/** Clicks the first item of the grid, list or spinner whose text starts with the label. */
	protected static void tap(AdapterView<?> list, String label) {
		for (int i = 0; i < list.getCount(); i++) {
			// String.valueOf uses the adapter item's toString. startsWith lets a short label match
			// an item with longer text, and the first match wins.
			if (String.valueOf(list.getItemAtPosition(i)).startsWith(label)) {
				// getChildAt counts only laid-out children, so the view passed matches position i
				// only while the list is not scrolled; both position and id are i.
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		fail("no item " + label);
	}

	/**
	 * The fragment must currently have a view, so call this only while the fragment is shown.
	 */
	protected static void type(Fragment screen, int id, String text) {
		((TextView) screen.getView().findViewById(id)).setText(text);
	}

	protected static AlertDialog dialog() {
		// Returns the alert dialog Robolectric recorded last, which may already be dismissed.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String title(AlertDialog d) {
		// String.valueOf turns a missing title into the text null instead of throwing.
		return String.valueOf(shadowOf(d).getTitle());
	}

	protected static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Turns the device; MainActivity handles the change itself, so its fragments get onConfigurationChanged. */
	protected static void rotate(MainActivity main, String qualifiers) {
		// A leading + adds to the current qualifiers, so +port or +land changes only the
		// orientation and keeps size and density.
		RuntimeEnvironment.setQualifiers(qualifiers);
		// The activity is not recreated. Calling onConfigurationChanged by hand matches an
		// activity that handles orientation itself.
		main.onConfigurationChanged(main.getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Turns back to portrait, leaves the area menu with VOLVER and turns twice more, while the
	 * forms that menu held stay added without a view; the main menu must still show.
	 */
	protected static void leaveAndTurnTwice(MainActivity main) {
		// VOLVER is tapped in portrait, where the area menu grid fills container.
		rotate(main, "+port");
		tap((AdapterView<?>) shown(main, R.id.container).getView().findViewById(R.id.gridviewMenu), "VOLVER");
		rotate(main, "+land");
		rotate(main, "+port");
		// After leaving with VOLVER and two more turns, the main menu must still fill container.
		assertTrue(shown(main, R.id.container) instanceof MenuFragment);
	}

	/** The fragment shown in the given pane of the activity. */
	protected static Fragment shown(Activity activity, int pane) {
		// Runs pending fragment transactions first, so a commit made by the last click is visible
		// to findFragmentById.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(pane);
	}
}
