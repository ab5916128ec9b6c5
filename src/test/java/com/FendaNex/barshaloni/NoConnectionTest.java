package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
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
import com.FendaNex.barshaloni.main.UnableToConnectActivity;

/**
 * Without a connection the screens that need one open UnableToConnectActivity and close.
 */
public class NoConnectionTest extends AppTest {

	@Test
	public void withoutConnectionScreensOpenUnableToConnect() {
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		ActivityController<MainActivity> running = launch(MainActivity.class, null);
		NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(lost);

		// The connection goes while the main screen is up.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
		shadowOf(Looper.getMainLooper()).idle();
		assertClosedFor(running.get());
		running.pause().stop().destroy();

		assertClosedFor(launch(MainActivity.class, null).get());
		assertClosedFor(launch(ClassicoActivity.class, null).get());
	}

	private static void assertClosedFor(Activity screen) {
		assertEquals(UnableToConnectActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
