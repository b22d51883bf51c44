/*
 * Helps the tests open AppActivity on a state and move the main looper on after each action. It
 * clears views kept drawn by their exit animation, so fragment lookups and visibility checks see
 * the screen a device would show. await polls a condition for up to about ten seconds of real
 * time.
 */
package fr.obtetix.android.points.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Robolectric runs the view animations of the screen transitions but draws no frame, and a view
 * removed while animating stays drawn until a frame sees its animation over: this lets the
 * transitions end and drops those views, as the next frames would on a device.
 */
public class Screens {

	/** Opens AppActivity on a state, as HomeActivity does. */
	public static AppActivity open(String state) {
		return launch(state).get();
	}

	/** Opens AppActivity on a state, as open does, and gives its controller to pause and resume it. */
	public static ActivityController<AppActivity> launch(String state) {
		// The "state" extra is the one HomeActivity sends; setup runs create, start and resume.
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("state", state)).setup();
		settle(app.get().getWindow().getDecorView());
		return app;
	}

	/** The fragment of the open state. */
	public static Fragment shown(AppActivity app) {
		return app.getSupportFragmentManager().findFragmentById(R.id.app_container);
	}

	/** Waits for work done on other threads (web service, images) to reach the screen. */
	public static void await(View root, BooleanSupplier done) {
		// Up to 100 rounds of a settle and a 100 ms sleep, so about ten seconds of real time on
		// top of the looper time each settle advances.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			settle(root);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last settle lets work posted during the final sleep reach the screen before the
		// condition is checked one more time.
		settle(root);
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	public static void settle(View root) {
		// Advances the main looper's clock by a second so the transition animations run out, then
		// drops the views they kept drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dropRemovedViews(root);
	}

	private static void dropRemovedViews(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Clearing before recursing means only attached children are walked.
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				dropRemovedViews(group.getChildAt(i));
			}
		}
	}
}
