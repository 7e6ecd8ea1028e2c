/*
 * Starts FakeSeafoodServer and launches whatever activity the package manager reports as the
 * launcher. It then advances the main looper in timed steps, prints the visible text and draws the
 * screen into a 480 by 800 PNG. The server is stopped in finally even when a step throws.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.ixlatec.seafoodwatch.stubs.FakeSeafoodServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not a test): runs the app on its host, Robolectric, with the web-service replacement
 * running. Launches the manifest's launcher activity, lets the intro end, prints the text of the
 * screen shown and saves a screenshot of it to target/screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		FakeSeafoodServer.start();
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			// The launch intent's component names the class, and asSubclass throws
			// ClassCastException if it is not an Activity.
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
			// Twenty steps each advance the looper by one second, about 20 s of looper time, while
			// sleeping 50 ms of real time (about 1 s in all) so other threads can progress.
			for (int i = 0; i < 20; i++) {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				Thread.sleep(50);
			}
			View root = activity.getWindow().getDecorView().getRootView();
			printText(root);
			// The decor view is measured and laid out at exactly the bitmap's 480 by 800 before
			// drawing, so the drawing fills the bitmap.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: target/screen.png");
		} finally {
			FakeSeafoodServer.stop();
		}
	}

	private static void printText(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree. Empty texts are
		// not printed, and output follows depth-first tree order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printText(group.getChildAt(i));
			}
		}
	}
}
