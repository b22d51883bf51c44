/*
 * Drives HomeActivity under Robolectric and checks that each of its five buttons starts
 * AppActivity with the matching "state" extra. It also checks that the check-up intent, replayed
 * into a built AppActivity, shows the Checkup fragment with only its own tab selected.
 */
package fr.obtetix.android.points.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.obtetix.android.points.app.fragments.Checkup;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void eachButtonOpensItsSection() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The three arrays are parallel: index i pairs a button id with the state it must send and
		// the start of its label, so all three must keep the same order and length.
		int[] ids = { R.id.home_vacances, R.id.home_nearest, R.id.home_news, R.id.home_checkup, R.id.home_rv };
		String[] states = { "vacances", "centres", "news", "checkup", "rv" };
		String[] labels = { "Vacances", "Centres", "Actualités", "Check-up", "Rendez-vous" };
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) home.findViewById(ids[i]);
			assertTrue(button.getText().toString().startsWith(labels[i]));
			button.performClick();
			// getNextStartedActivity consumes the recorded intent, so each loop turn reads only
			// the one started by its own click.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(states[i], next.getStringExtra("state"));
		}
	}

	@Test
	public void checkupOpensInAppActivityWithItsTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_checkup).performClick();
		AppActivity app = Robolectric.buildActivity(AppActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Runs what is queued on the main looper so the fragment shown on start is in the
		// container before it is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.app_container) instanceof Checkup);
		assertTrue(app.findViewById(R.id.tab_checkup).isSelected());
		assertTrue(!app.findViewById(R.id.tab_rv).isSelected());
	}
}
