/*
 * Covers the holiday checklist from the holidays menu, through the three choice steps, to the
 * result list and the cart, and then tests the database helper on its own. Each test resets the
 * ChecklistModel singleton, which holds the chosen duration, destination and season. Result rows
 * are read after forcing a layout of the list. Typefaces are compared by identity because
 * FontUtils hands out one cached instance per path.
 */
package fr.obtetix.android.points.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import fr.obtetix.android.points.app.data.helper.DBHelper;
import fr.obtetix.android.points.app.data.models.ChecklistModel;
import fr.obtetix.android.points.app.data.vo.ListItemData;
import fr.obtetix.android.points.app.fragments.Vacances;
import fr.obtetix.android.points.app.fragments.VacancesChecklist;
import fr.obtetix.android.points.app.views.ViewPager;
import fr.obtetix.dna.utils.FontUtils;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

	private AppActivity app;

	@Before
	public void resetModel() {
		// Without this reset, one test's choices would remain in the static instance for the next
		// test.
		ReflectionHelpers.setStaticField(ChecklistModel.class, "instance", null);
	}

	private void tap(int id) {
		app.findViewById(id).performClick();
		Screens.settle(app.getWindow().getDecorView());
	}

	/** Home, holidays, checklist, then the three choices. */
	private void choose(int duration, int destination, int season) {
		// Each tap moves the pager one step, from duration to destination to season, which reaches
		// the result list.
		app = Screens.open("vacances");
		tap(R.id.vacances_list_button);
		tap(duration);
		tap(destination);
		tap(season);
	}

	private ListView list() {
		return (ListView) app.findViewById(R.id.checklist_list);
	}

	private List<String> rows() {
		ListView list = list();
		// Measuring and laying out with a 5000-pixel height makes the list create a child for
		// every row. getChildCount counts only created children, so without this it would return
		// 0.
		list.measure(0, 0);
		list.layout(0, 0, 320, 5000);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((ToggleButton) list.getChildAt(i)).getText().toString());
		}
		return labels;
	}

	private String cartCount() {
		return ((TextView) app.findViewById(R.id.checklist_result_cart_elements)).getText().toString();
	}

	@Test
	public void choicesLeadToTheItemsAndATickReachesTheCart() {
		choose(R.id.checklist_duration_long, R.id.checklist_destination_sea, R.id.checklist_season_springsummer);
		assertEquals("long séjour à la mer au printemps/été", ((TextView) app.findViewById(R.id.checklist_result_title)).getText().toString());
		assertTrue(app.findViewById(R.id.checklist_result_car).isSelected());
		assertEquals(View.VISIBLE, app.findViewById(R.id.checklist_result_misc).getVisibility());
		assertEquals("[Papiers du véhicule, Carte d'identité, Permis de conduire, GPS / Carte Routière]", rows().toString());
		// Fetched from the same cache, so assertSame holds only if the rows and the must button
		// take their font from FontUtils.
		Typeface brankovic = FontUtils.getTypeFace(app, "fonts/brankovic.ttf");
		assertSame(brankovic, ((ToggleButton) list().getChildAt(0)).getTypeface());
		assertSame(brankovic, ((TextView) app.findViewById(R.id.checklist_result_must)).getTypeface());
		// The count text uses the singular for 0 and 1 and the plural from 2 upward.
		assertEquals("0 élément", cartCount());

		((ToggleButton) list().getChildAt(2)).performClick();
		// Ticking a row adds it to the cart at once, with no settle needed.
		assertEquals("1 élément", cartCount());

		// The must button switches to a longer list of 13 items.
		tap(R.id.checklist_result_must);
		assertEquals(13, list().getAdapter().getCount());

		// The cart view shows only the ticked row and offers the reset button.
		tap(R.id.checklist_result_cart);
		assertEquals("[Permis de conduire]", rows().toString());
		assertEquals(View.VISIBLE, app.findViewById(R.id.checklist_reset_button).getVisibility());
	}

	@Test
	public void shortTripHidesMiscAndBackStepsBack() {
		choose(R.id.checklist_duration_short, R.id.checklist_destination_mountain, R.id.checklist_season_fallwinter);
		// A short trip hides the miscellaneous category altogether.
		assertEquals(View.GONE, app.findViewById(R.id.checklist_result_misc).getVisibility());
		assertEquals(7, list().getAdapter().getCount());

		VacancesChecklist checklist = (VacancesChecklist) app.getSupportFragmentManager().findFragmentByTag("vacances_checklist");
		// Steps count from 0, and 3 is the result list after the three choices.
		assertEquals(3, checklist.getCurrentStep());
		// The back key first goes from step 3 to step 2, and the on-screen back button then goes
		// to step 1.
		app.onBackPressed();
		tap(R.id.vacances_checklist_back);
		assertEquals(1, checklist.getCurrentStep());
		app.onBackPressed();
		assertEquals(0, checklist.getCurrentStep());
		// At step 0, back leaves the checklist and returns to the holidays menu.
		app.onBackPressed();
		Screens.settle(app.getWindow().getDecorView());
		assertTrue(Screens.shown(app) instanceof Vacances);
	}

	@Test
	public void aResumeKeepsTheStep() {
		ActivityController<AppActivity> controller = Screens.launch("vacances");
		app = controller.get();
		tap(R.id.vacances_list_button);
		tap(R.id.checklist_duration_long);
		// After the activity is paused, stopped and resumed, the next choice still lands on page
		// 2, so the duration step is kept.
		controller.pause().stop().restart().resume();
		tap(R.id.checklist_destination_country);
		assertEquals(2, ((ViewPager) app.findViewById(R.id.vacances_checklist_pager)).getCurrentItem());
	}

	@Test
	public void customItemsAreAddedRemovedAndResetWithTheSelection() {
		choose(R.id.checklist_duration_long, R.id.checklist_destination_sea, R.id.checklist_season_springsummer);
		((ToggleButton) list().getChildAt(0)).performClick();
		tap(R.id.checklist_result_cart);

		EditText add = (EditText) app.findViewById(R.id.checklist_result_add);
		// Adding with an empty field adds nothing, and the count stays at 1.
		tap(R.id.checklist_result_add_button);
		assertEquals("1 élément", cartCount());
		add.setText("Guitare");
		tap(R.id.checklist_result_add_button);
		add.setText("Vélo");
		tap(R.id.checklist_result_add_button);
		// Custom items appear after the ticked item, in the order they were added.
		assertEquals("[Papiers du véhicule, Guitare, Vélo]", rows().toString());
		assertEquals("3 éléments", cartCount());

		// unticking a custom item deletes it
		((ToggleButton) list().getChildAt(1)).performClick();
		assertEquals("[Papiers du véhicule, Vélo]", rows().toString());

		// Reset empties the cart; the helper checks below show that it unticks stored rows and
		// deletes the rows returned for last argument 4.
		tap(R.id.checklist_reset_button);
		assertEquals("[]", rows().toString());
		assertEquals("0 élément", cartCount());
		DBHelper helper = new DBHelper(app);
		// Row 0 of combination 2, 1, 1 with last argument 1 is the item ticked at the start, and
		// it is now unticked in the database.
		assertFalse(helper.getChecklist(2, 1, 1, 1).get(0).isSelected());
		assertEquals(0, helper.getChecklist(2, 1, 1, 4).size());
	}

	/**
	 * Queries the database directly, without the UI.
	 */
	@Test
	public void queriesFollowTheCombinationAndCustomItemsAreCleaned() {
		DBHelper helper = new DBHelper(org.robolectric.RuntimeEnvironment.getApplication());
		// The same combination gives 4 rows for last argument 1 and 14 rows for last argument 3,
		// while duration 1 with the other values unchanged gives none for 3.
		assertEquals(4, helper.getChecklist(2, 1, 1, 1).size());
		assertEquals(14, helper.getChecklist(2, 1, 1, 3).size());
		assertEquals(0, helper.getChecklist(1, 1, 1, 3).size());

		ListItemData permit = helper.getChecklist(2, 1, 1, 1).get(2);
		permit.setSelected(true);
		// setSelected alone changes only the object; updateList writes the change, and the
		// selection is counted per combination.
		helper.updateList(permit);
		assertEquals(1, helper.getSelectedList(2, 1, 1).size());
		assertEquals(0, helper.getSelectedList(1, 1, 1).size());

		// addListItem takes its combination from ChecklistModel, so the three values are set
		// first.
		ChecklistModel.getInstance().setDuration(2);
		ChecklistModel.getInstance().setDestination(1);
		ChecklistModel.getInstance().setSeason(1);
		helper.addListItem("Guitare");
		List<ListItemData> custom = helper.getChecklist(2, 1, 1, 4);
		assertEquals("Guitare", custom.get(0).getLabel());
		assertTrue(custom.get(0).isSelected());
		// A custom item is stored already selected, which raises the count without arguments from
		// 1 to 2.
		assertEquals(2, helper.getSelectedList().size());

		// Cleaning removes custom items together with their selection, leaving only the ticked
		// permit item.
		helper.cleanCustomItems();
		assertEquals(0, helper.getChecklist(2, 1, 1, 4).size());
		assertEquals(1, helper.getSelectedList().size());
	}
}
