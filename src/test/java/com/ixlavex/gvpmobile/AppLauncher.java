/*
 * main brings up the stub service, points WebServiceClient at it, runs this class's single JUnit
 * test in the same JVM, prints failure traces and stops the stub before exiting.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import gvpstub.WsStub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the platform would: the stand-in web service of stubs/ on a free local port, then
 * LoginActivity under Robolectric, whose screen is saved as target/login.png. Not a test: run it with
 * mvn -q -B process-test-classes exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	public static void main(String[] args) throws Exception {
		WsStub stub = WsStub.start(0, "stubs/seed.txt");
		// Set before the test runs so that WebServiceClient.endpoint, which reads the property on
		// every call, reaches the stub.
		System.setProperty("gvp.ws.url", "http://127.0.0.1:" + stub.port() + "/ws");
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		stub.stop();
		// The exit status is 0 only when every test passed, and 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out by setup(); a zero width or height makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/login.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("LoginActivity shown against the stand-in at " + System.getProperty("gvp.ws.url")
				+ "; screenshot: " + file.getAbsolutePath());
	}
}
