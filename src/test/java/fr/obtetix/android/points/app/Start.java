/*
 * Drives the app from a script rather than checking it: it launches the launcher activity, replays
 * the taps named in the "taps" property, prints each step and writes a screenshot after it. A
 * stack of activity controllers is kept by hand, so starting an activity pauses the one below, and
 * a finishing one brings back the one beneath it. Every step ends in settle, which feeds a fixed
 * location, runs the main looper, saves the screen and any shown dialog, and raises the step
 * number that names the files.
 */
package fr.obtetix.android.points.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: opens the launcher activity of the manifest as a device does, then taps the views
 * named in -Dtaps (id names, comma separated; "name=text" types text in a field; "name@N" taps row
 * N of a list or grid, or entry N of a drop-down; "drag=from,to" drags a finger from one view to
 * another; "back" is the back key). Views of the dialog on screen come first, and Android's own ids
 * (button1, button2, button3: a dialog's buttons) are found too. When an activity finishes, the one
 * beneath it comes back. The screen after each step is written to target/screen-N.png. The device is
 * in Paris.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Controllers of the open activities, the top one first; activity always holds the top
	 * controller's instance.
	 */
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	private Activity activity;
	/**
	 * Numbers the screenshots; settle raises it once per call, so the launch writes screen-0.
	 */
	private int step;

	@Test
	public void start() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// Removes the screenshots of an earlier run, so only this run's files remain.
		for (File old : new File("target").listFiles((dir, name) -> name.startsWith("screen-"))) {
			old.delete();
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		open(launch);
		String taps = System.getProperty("taps", "");
		// a comma right after "drag=from" belongs to the drag
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("(?<!drag=\\w{1,80}),")) {
			// under Robolectric, Activity.getCurrentFocus reports what the shadow is told, not the focused view
			shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
			// Steps are told apart by form: the exact word back, then a drag= prefix, then
			// anything else as an id with an optional =text or @row.
			if (tap.equals("back")) {
				activity.onBackPressed();
			} else if (tap.startsWith("drag=")) {
				// Only the two names after "drag=" are used. The finger goes down at the first
				// view's centre, moves straight to the second's and lifts there.
				String[] ends = tap.substring(5).split(",");
				int[] from = centre(find(ends[0]));
				int[] to = centre(find(ends[1]));
				touch(MotionEvent.ACTION_DOWN, from);
				touch(MotionEvent.ACTION_MOVE, to);
				touch(MotionEvent.ACTION_UP, to);
			} else {
				// The limit of 2 keeps any further "=" in the typed text, and "@" is looked for
				// only before the first "=", so "name=a@b" types "a@b".
				String[] parts = tap.split("=", 2);
				String[] row = parts[0].split("@");
				View view = find(row[0]);
				if (parts.length > 1) {
					// The next step copies findFocus into the shadow, so focusing here makes this
					// field the reported current focus.
					view.requestFocus();
					((TextView) view).setText(parts[1]);
				} else if (row.length > 1) {
					pick((AdapterView<?>) view, Integer.parseInt(row[1]));
				} else {
					view.performClick();
				}
			}
			System.out.println("tap " + tap);
			// A finishing activity is torn down and the one beneath it is restarted and resumed;
			// any activity it started in the same step is not opened. The run ends when no
			// activity is left.
			if (activity.isFinishing()) {
				System.out.println("finished " + activity.getClass().getSimpleName());
				activities.pop().pause().stop().destroy();
				if (activities.isEmpty()) {
					break;
				}
				activity = activities.peek().restart().resume().get();
				System.out.println("activity " + activity.getClass().getSimpleName());
				settle();
				continue;
			}
			// A started intent that names a component opens an in-app activity; an implicit one is
			// only printed.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
			} else {
				if (next != null) {
					System.out.println("started " + next + (next.getData() != null ? " " + next.getData() : "") + " " + next.getExtras());
				}
				settle();
			}
		}
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The current top is paused and stopped before anything is finished or pushed, as a device
		// does when another activity comes over it.
		if (!activities.isEmpty()) {
			activities.peek().pause().stop();
		}
		// as on a device, CLEAR_TOP finishes the activity of that class and those above it
		boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				&& activities.stream().anyMatch(old -> old.get().getClass() == type);
		// Example: with Home under App and a CLEAR_TOP intent for Home, the loop finishes App,
		// then Home, and stops; a new Home is then built on the emptied stack. With no activity of
		// that class open, nothing is finished.
		while (clear) {
			Activity old = activities.peek().get();
			old.finish();
			activities.pop().destroy();
			System.out.println("finished " + old.getClass().getSimpleName());
			clear = old.getClass() != type;
		}
		activities.push(Robolectric.buildActivity(type, intent).setup());
		activity = activities.peek().get();
		System.out.println("activity " + type.getSimpleName());
		settle();
	}

	/** The shown view of that id (the app's, else Android's), looked for in the dialogs on screen first. */
	private View find(String name) {
		// getIdentifier gives 0 when no id of that name exists, and that sends the search to the
		// android package.
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		if (id == 0) {
			id = activity.getResources().getIdentifier(name, "id", "android");
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog back, so the topmost showing dialog wins.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View view = dialogs.get(i).isShowing() ? shown(dialogs.get(i).getWindow().getDecorView(), id) : null;
			if (view != null) {
				return view;
			}
		}
		View view = shown(activity.getWindow().getDecorView(), id);
		// Falls back to findViewById when no visible view has the id, so hidden views can still be
		// reached; null comes back when neither finds one.
		return view != null ? view : activity.findViewById(id);
	}

	private static View shown(View view, int id) {
		// getGlobalVisibleRect is false when no part of the view is on screen, so such a match is
		// skipped and the search goes on into its children.
		if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps row n of a list or grid; a drop-down is opened, then entry n of the list it shows is tapped. */
	private void pick(AdapterView<?> view, int n) {
		if (view instanceof AbsSpinner) {
			view.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The spinner's click shows an AlertDialog with a list, and after idling, that list
			// takes the spinner's place as the view whose row is tapped.
			view = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		}
		// An adapter view holds children only for the rows it shows, so the child index is n minus
		// the first visible position; row 12, with row 10 shown first, is child 2.
		view.performItemClick(view.getChildAt(n - view.getFirstVisiblePosition()), n, view.getItemIdAtPosition(n));
	}

	private static int[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Top-left from getLocationInWindow plus half the size: a 100x40 view at (20,300) gives
		// (70,320).
		return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
	}

	/** A finger's touch event, handed to the window as the screen does. */
	private void touch(int action, int[] at) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the last argument is a meta state of 0, so no
		// modifier key is held.
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		// Obtained events come from a shared pool, so each is recycled once dispatched.
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the background loads and the location arrive, then writes the screen. */
	private void settle() throws Exception {
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Thirty rounds of a location from both providers, a looper run and a 100 ms sleep give
		// background loads about three seconds of real time, and listeners on either provider get
		// the position.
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
		// Two more seconds of looper time let posted animations and delayed tasks end before the
		// screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		write(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is saved, only while it is still showing, and under the same step
		// number with "-dialog" added.
		if (dialog != null && dialog.isShowing()) {
			write(dialog.getWindow().getDecorView(), "-dialog");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			// The reset makes each toast print once, at the step that raised it.
			ShadowToast.reset();
		}
		step++;
	}

	private void write(View view, String suffix) throws Exception {
		// At least 1x1, as createBitmap refuses a zero width or height, which a view has before
		// its first layout.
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
