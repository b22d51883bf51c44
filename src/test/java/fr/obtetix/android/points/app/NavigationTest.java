/*
 * Checks AppActivity's section navigation. Tabs replace the shown fragment and push a back-stack
 * entry, and back pops to the previous section, then finishes the activity once only the first is
 * left. Opening a section already on the stack rewinds to it, and the header opens home or the
 * infos screen. Each step goes through tap or back, which settle the screen through Screens so the
 * next assertion sees the transition done.
 */
package fr.obtetix.android.points.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.obtetix.android.points.app.fragments.Centres;
import fr.obtetix.android.points.app.fragments.Checkup;
import fr.obtetix.android.points.app.fragments.Infos;
import fr.obtetix.android.points.app.fragments.News;
import fr.obtetix.android.points.app.fragments.Vacances;
import fr.obtetix.android.points.app.fragments.VacancesChecklist;
import fr.obtetix.android.points.app.fragments.VacancesTrunk;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Set by each test through Screens.open before any helper runs; every helper reads it.
	 */
	private AppActivity app;

	private void tap(int id) {
		app.findViewById(id).performClick();
		Screens.settle(app.getWindow().getDecorView());
	}

	private void back() {
		app.onBackPressed();
		Screens.settle(app.getWindow().getDecorView());
	}

	/**
	 * Checks all five tabs at once, so only the one given is selected; View.NO_ID matches none, so
	 * passing it asserts that no tab is selected.
	 */
	private void assertTab(int selected) {
		for (int tab : new int[] { R.id.tab_vacances, R.id.tab_centres, R.id.tab_news, R.id.tab_checkup, R.id.tab_rv }) {
			assertEquals(tab == selected, app.findViewById(tab).isSelected());
		}
	}

	@Test
	public void tabsOpenSectionsAndBackReturnsThenCloses() {
		app = Screens.open("checkup");
		assertTrue(Screens.shown(app) instanceof Checkup);
		assertTab(R.id.tab_checkup);

		tap(R.id.tab_news);
		assertTrue(Screens.shown(app) instanceof News);
		assertTab(R.id.tab_news);

		// the selected tab does nothing
		tap(R.id.tab_news);
		// Two entries, the start state and news: the second tap on news added none.
		assertEquals(2, app.getSupportFragmentManager().getBackStackEntryCount());

		back();
		assertTrue(Screens.shown(app) instanceof Checkup);
		assertTab(R.id.tab_checkup);
		assertFalse(app.isFinishing());

		// With only the first state left, back finishes the activity instead of popping.
		back();
		assertTrue(app.isFinishing());
	}

	@Test
	public void openingAStateOnTheBackStackRewindsToIt() {
		app = Screens.open("vacances");
		tap(R.id.tab_centres);
		tap(R.id.tab_checkup);
		// Vacances is the bottom entry here, so this pops centres and checkup and leaves one entry
		// rather than pushing a fourth.
		tap(R.id.tab_vacances);
		assertTrue(Screens.shown(app) instanceof Vacances);
		assertTab(R.id.tab_vacances);
		assertEquals(1, app.getSupportFragmentManager().getBackStackEntryCount());
		// After a rewind, tabs still push normally.
		tap(R.id.tab_centres);
		assertTrue(Screens.shown(app) instanceof Centres);
	}

	@Test
	public void headerGoesHomeAndShowsInfos() {
		app = Screens.open("news");
		tap(R.id.header_home);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP asks that the existing home activity come back with those above it finished,
		// rather than a new one being stacked.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		tap(R.id.header_info);
		assertTrue(Screens.shown(app) instanceof Infos);
		TextView produced = (TextView) app.findViewById(R.id.infos_produced);
		assertTrue(produced.getMovementMethod() instanceof LinkMovementMethod);
		// The produced text must hold exactly one link span, and its movement method makes that
		// link tappable.
		assertEquals(1, produced.getUrls().length);
		assertTrue(((TextView) app.findViewById(R.id.infos_email)).getText().toString().contains("@"));
		// The infos screen belongs to no tab.
		assertTab(View.NO_ID);
		tap(R.id.tab_news);
		assertTrue(Screens.shown(app) instanceof News);
		assertTab(R.id.tab_news);
	}

	@Test
	public void holidaysMenuOpensChecklistAndTrunk() {
		app = Screens.open("vacances");
		tap(R.id.vacances_list_button);
		assertTrue(Screens.shown(app) instanceof VacancesChecklist);
		tap(R.id.tab_news);
		// Back from news returns to the checklist, a sub-screen of holidays, which keeps the
		// holidays tab selected.
		back();
		assertTrue(Screens.shown(app) instanceof VacancesChecklist);
		assertTab(R.id.tab_vacances);

		// Goes back from the checklist to the holidays menu before opening the trunk.
		back();
		tap(R.id.vacances_trunk_button);
		assertTrue(Screens.shown(app) instanceof VacancesTrunk);
		assertTab(R.id.tab_vacances);
		assertEquals(View.VISIBLE, app.findViewById(R.id.trunk_game).getVisibility());
	}
}
