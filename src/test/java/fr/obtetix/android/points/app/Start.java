package fr.obtetix.android.points.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: opens the launcher activity of the manifest as a device does, then taps the views
 * named in -Dtaps (id names, comma separated; "name=text" types text in a field; "back" is the
 * back key). The screen after each step is written to target/screen-N.png. The device is in Paris.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private Activity activity;
	private int step;

	@Test
	public void start() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		open(launch);
		String taps = System.getProperty("taps", "");
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			// under Robolectric, Activity.getCurrentFocus reports what the shadow is told, not the focused view
			shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
			if (tap.equals("back")) {
				activity.onBackPressed();
			} else {
				String[] parts = tap.split("=", 2);
				View view = activity.findViewById(activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
				if (parts.length > 1) {
					view.requestFocus();
					((TextView) view).setText(parts[1]);
				} else {
					view.performClick();
				}
			}
			System.out.println("tap " + tap);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
			} else {
				if (next != null) {
					System.out.println("started " + next + " " + next.getExtras());
				}
				settle();
			}
		}
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("activity " + type.getSimpleName());
		settle();
	}

	/** Lets the background loads and the location arrive, then writes the screen. */
	private void settle() throws Exception {
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < 30; i++) {
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				Location paris = new Location(provider);
				paris.setLatitude(48.8566);
				paris.setLongitude(2.3522);
				shadowOf(locations).simulateLocation(paris);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		write(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			write(dialog.getWindow().getDecorView(), "-dialog");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		step++;
	}

	private void write(View view, String suffix) throws Exception {
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Screens.settle(view);
		// a first frame starts the drawable transitions, a second one a second later shows them done
		view.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		view.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + step + suffix + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
