package fr.obtetix.android.points.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

/**
 * Robolectric runs the view animations of the screen transitions but draws no frame, and a view
 * removed while animating stays drawn until a frame sees its animation over: this lets the
 * transitions end and drops those views, as the next frames would on a device.
 */
public class Screens {

	public static void settle(View root) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dropRemovedViews(root);
	}

	private static void dropRemovedViews(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				dropRemovedViews(group.getChildAt(i));
			}
		}
	}
}
