package com.FendaNex.barshaloni;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.FendaNex.barshaloni.main.MainActivity;

/**
 * The start (not a test): starts the backend stand-in with its sample data on 127.0.0.1, points the app's server
 * setting at it and launches the launcher activity under Robolectric, then starts each activity the app asks for,
 * as the host does (AppTest.launch). Writes the screen to target/start.png and prints its texts.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer backend = BackendServer.start(Paths.get("stubs/backend/data"), 0);
		System.setProperty("barshaloni.server", backend.url());
	}

	@Test
	public void start() throws Exception {
		AppTest.sign();
		Activity activity = AppTest.launch(MainActivity.class, null).get();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = AppTest.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", written to " + png.getAbsolutePath());
		printTexts(screen);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
