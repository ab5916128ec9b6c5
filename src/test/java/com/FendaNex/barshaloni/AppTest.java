package com.FendaNex.barshaloni;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;

import backend.BackendServer;

import com.FendaNex.barshaloni.application.BarApp;

/**
 * Base of the tests: one backend stand-in per test JVM, answering from src/test/resources/backend, with the
 * app's server setting pointed at it before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static BackendServer backend;

	@BeforeClass
	public static void startBackend() throws IOException {
		if (backend == null) {
			backend = BackendServer.start(Paths.get("src/test/resources/backend"), 0);
		}
		System.setProperty("barshaloni.server", backend.url());
	}

	/** An installed app is signed (MainActivity logs its key hash); Robolectric's package has no signature. */
	@Before
	public void signApp() {
		sign();
	}

	static void sign() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.FendaNex.barshaloni").signatures = new Signature[] { new Signature("0badc0de") };
	}

	/**
	 * Starts an activity as the host does: one that finishes in onCreate is destroyed without being
	 * started or resumed.
	 */
	protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		if (controller.get().isFinishing()) {
			controller.destroy();
		} else {
			controller.start().postCreate(null).resume().visible();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	protected static SharedPreferences prefs() {
		return BarApp.getInstance().getPreferences();
	}

	/** Runs the main looper until the condition holds (background work runs on real threads); fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The requests the backend received after the given count of requests. */
	protected static List<String> requestsSince(int mark) {
		List<String> all = backend.requests();
		return all.subList(mark, all.size());
	}
}
