/*
 * Checks, under Robolectric, that losing the network closes the main screens and sends them to
 * UnableToConnectActivity, and that a broadcast which does not leave the app without a network
 * keeps them open. Connectivity is faked in two ways: by setting the active network on the shadow
 * ConnectivityManager, and by sending CONNECTIVITY_ACTION broadcasts. The main looper is idled
 * before each check so queued receivers have run. assertClosedFor is the shared check for a closed
 * screen.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.FendaNex.barshaloni.main.ClassicoActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.main.QuizActivity;
import com.FendaNex.barshaloni.main.QuizResultActivity;
import com.FendaNex.barshaloni.main.UnableToConnectActivity;

/**
 * Without a connection the screens that need one open UnableToConnectActivity and close.
 */
public class NoConnectionTest extends AppTest {

	@Test
	public void withoutConnectionScreensOpenUnableToConnect() {
		// commit writes synchronously, so the value is stored before MainActivity is launched on
		// the next line.
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		ActivityController<MainActivity> running = launch(MainActivity.class, null);
		// A Wi-Fi NetworkInfo with subtype 0 and the available flag true, whose detailed and plain
		// states are both DISCONNECTED.
		NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Making it the active network means getActiveNetworkInfo reports no connection, both for
		// the broadcast below and for the screens launched later.
		shadowOf(connectivity).setActiveNetworkInfo(lost);

		// The connection goes while the main screen is up.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
		// Broadcasts are delivered on the main looper, and idling it runs the receiver before the
		// screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertClosedFor(running.get());
		// The first main screen is taken through to destroy before the relaunches below, which
		// still see the disconnected active network.
		running.pause().stop().destroy();

		// No broadcast is sent this time: the disconnected active network alone must make each
		// freshly launched screen close itself.
		assertClosedFor(launch(MainActivity.class, null).get());
		assertClosedFor(launch(ClassicoActivity.class, null).get());
	}

	/** From Wi-Fi to mobile data: the broadcast tells of the Wi-Fi gone, but a network is active, so the screens stay. */
	@Test
	public void networkSwitchKeepsScreens() {
		// The active network is never changed in this test, so a network stays active while the
		// Wi-Fi loss is broadcast.
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		Activity[] screens = { launch(MainActivity.class, null).get(), launch(QuizActivity.class, null).get(),
				launch(QuizResultActivity.class, null).get() };
		// The same disconnected Wi-Fi info as in the first test, but it only travels in the
		// broadcast and is never set as active.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
		// and one that carries no network info
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Both broadcasts are delivered here.
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity screen : screens) {
			// The message is the screen's class name, so a failure names the screen that closed.
			assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}

	/** The connection goes while the app is in the background and is back before the user leaves the main screen. */
	@Test
	public void connectionBackBeforeLeavingMainScreen() {
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		ActivityController<MainActivity> main = launch(MainActivity.class, null);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connection active at launch is kept so it can be restored after the outage.
		NetworkInfo active = connectivity.getActiveNetworkInfo();
		main.pause().stop();
		// A null active network means no network at all, set while the screen is stopped, with no
		// broadcast sent.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The screen comes back while there is still no network; the test has no asserts and
		// passes as long as these lifecycle calls do not throw.
		main.restart().resume();
		shadowOf(connectivity).setActiveNetworkInfo(active);
		main.pause().stop().destroy();
	}

	/**
	 * Requires the screen's next started intent to name UnableToConnectActivity and the screen
	 * itself to be finishing.
	 */
	private static void assertClosedFor(Activity screen) {
		assertEquals(UnableToConnectActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
