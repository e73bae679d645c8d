/*
 * Uses the manifest's launcher intent to run the app's real start path, then inspects the first
 * screen after the splash. The stub server is created before anything launches and is stopped in
 * finally.
 */
package com.android.passengertrainclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import server.TicketServer;

/**
 * The start of the app here, where Robolectric is its Android host: `mvn -B test -Dtest=StartApp`.
 * It starts the stub ticket server, launches the manifest's launcher activity as Android would, lets
 * the 3-second splash pass, prints the screen that opened with its texts and saves it as a PNG
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TicketServer server = new TicketServer(8003, Paths.get("stubs/server/tickets.txt"));
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The activity to start is looked up from the manifest, not named, so changing the
			// launcher changes what this run opens.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity splash = launch(launch);
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			// Under Robolectric the splash only records the intent it started, so launch builds
			// that next screen itself.
			Activity screen = launch(shadowOf(splash).getNextStartedActivity());
			// Sleeping lets the HTTP answers arrive on their own threads while idling runs the
			// callbacks they post; the loop always runs all 100 rounds, about 2 seconds.
			for (int i = 0; i < 100; i++) { // the screen's first answers from the server
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen opened: " + screen.getClass().getSimpleName());
			printTexts(root);
			// setup() has already laid the window out, so the decor view's size is the screen's,
			// and NATIVE graphics mode makes draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The class name in the file name keeps images of different screens apart;
			// FileOutputStream fails if target/ does not exist.
			File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved " + png.getPath());
		} finally {
			server.stop();
		}
	}

	/**
	 * asSubclass throws ClassCastException if the component is not an Activity; setup() takes it
	 * through create, start and resume.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Prints depth-first; a view that is not VISIBLE hides its whole subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint, and a view with neither prints nothing;
			// buttons are TextViews, so their labels print too.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
