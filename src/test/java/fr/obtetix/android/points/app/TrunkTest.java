/*
 * Plays the packing game of the holidays trunk screen. Items dragged from a grid into the trunk
 * must go in tier by tier, by score. A wrong item raises an "Oups !" popup and stays out, while a
 * placed cell takes the OK background. A full page raises a win popup whose button moves the pager
 * on. Each test starts on the trunk screen at the first page; drags are plain touch events sent to
 * the current page, and popups are read, then cleared, through popup.
 */
package fr.obtetix.android.points.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import fr.obtetix.android.points.app.views.GamePage;
import fr.obtetix.android.points.app.views.ViewPager;

@RunWith(RobolectricTestRunner.class)
public class TrunkTest {

	/**
	 * Cell ids in grid order; the item index that drag and placed take is the position in this
	 * array.
	 */
	private static final int[] ITEMS = { R.id.trunk_item_0, R.id.trunk_item_1, R.id.trunk_item_2, R.id.trunk_item_3, R.id.trunk_item_4,
			R.id.trunk_item_5, R.id.trunk_item_6, R.id.trunk_item_7, R.id.trunk_item_8, R.id.trunk_item_9 };
	/**
	 * The background colour a cell takes once its item is placed; placed compares against it.
	 */
	private static final int OK = 0xFF8BC34A;

	private AppActivity app;
	private ViewPager pager;

	@Before
	public void openTheGame() {
		app = Screens.open("vacances");
		app.findViewById(R.id.vacances_trunk_button).performClick();
		Screens.settle(app.getWindow().getDecorView());
		pager = (ViewPager) app.findViewById(R.id.trunk_pager);
	}

	private GamePage page() {
		// Maps pager positions 0, 1 and 2 to the id of that page's view, in the pager's order.
		return (GamePage) pager.findViewById(new int[] { R.id.trunk_page_moutain, R.id.trunk_page_sea, R.id.trunk_page_country }[pager.getCurrentItem()]);
	}

	private static int[] centre(View view) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		// Centre of the view's visible rectangle, in global coordinates.
		return new int[] { rect.centerX(), rect.centerY() };
	}

	private static void touch(View target, int action, int[] at) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the item to the game (the trunk) or back onto the grid. */
	private void drag(int item, boolean intoTheTrunk) {
		GamePage page = page();
		View cell = page.findViewById(ITEMS[item]);
		int[] from = centre(cell);
		// Dropping back where the drag began, off the trunk, is how a drop beside it is made.
		int[] to = intoTheTrunk ? centre(page.findViewById(R.id.trunk_game)) : from;
		touch(page, MotionEvent.ACTION_DOWN, from);
		touch(page, MotionEvent.ACTION_MOVE, to);
		touch(page, MotionEvent.ACTION_UP, to);
		// Idles once so the popup or background change caused by the drop has run before any
		// check.
		ShadowLooper.idleMainLooper();
	}

	private boolean placed(int item) {
		View cell = page().findViewById(ITEMS[item]);
		return cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == OK;
	}

	/** The last popup's title, then forgets it. */
	private String popup() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) {
			return null;
		}
		// Dismissed and reset so the next call sees only a popup raised after this one, and null
		// when there is none.
		dialog.dismiss();
		ShadowAlertDialog.reset();
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void itemsGoInTheTrunkInScoreOrderThenTheWinPopupMovesOn() {
		// mountain scores: 1 1 2 2 3 3 3 4 4 5
		drag(2, true);
		// Item 2 scores 2 while items 0 and 1, scoring 1, are still out, so it is refused and its
		// image stays in the grid.
		assertEquals("Oups !", popup());
		assertTrue(!placed(2));
		assertNotNull(((ImageView) page().findViewById(ITEMS[2])).getDrawable());

		// Dragging in index order follows the scores, so every item goes in with no popup.
		for (int item = 0; item < ITEMS.length; item++) {
			drag(item, true);
			assertNull(popup());
			assertTrue(placed(item));
		}
		// Two seconds of looper time, after which the win popup is expected to be showing.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bravo !", shadowOf(win).getTitle().toString());
		assertEquals("Le coffre est prêt pour la montagne !", shadowOf(win).getMessage().toString());
		win.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.settle(app.getWindow().getDecorView());
		// The win button moved the pager from the mountain page to position 1, the sea page.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aTierTakesItsItemsInAnyOrderAndTheTrunkOnly() {
		// sea scores: 1 2 2 3 3 4 4 5 5 6; items 0 to 4 are the grid's first row
		app.findViewById(R.id.trunk_right).performClick();
		Screens.settle(app.getWindow().getDecorView());
		drag(0, true);
		// Item 2 goes before item 1 though both score 2, because order is free inside a tier.
		drag(2, true);
		assertTrue(placed(2));
		// a placed item can't go in again
		drag(2, true);
		assertNull(popup());
		// tier 2 still has item 1 to place
		drag(3, true);
		// Item 3 scores 3 while item 1, of tier 2, is still out.
		assertEquals("Oups !", popup());
		// dropped beside the trunk
		drag(1, false);
		assertEquals("Oups !", popup());
		drag(1, true);
		// a placed cell keeps its height, so the second row stays below item 3
		drag(4, true);
		// Item 3 now goes in, since both score-2 items and item 4 of its own tier are placed.
		drag(3, true);
		assertNull(popup());
		assertTrue(placed(1) && placed(4) && placed(3));
	}

	@Test
	public void resetStartsThePageAgainAndHintAndArrowsWork() {
		drag(0, true);
		drag(1, true);
		// Reset clears both placed items, so placing starts again from the lowest score.
		app.findViewById(R.id.trunk_reset_button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(!placed(0));
		drag(2, true);
		assertEquals("Oups !", popup());
		drag(0, true);
		assertTrue(placed(0));

		app.findViewById(R.id.trunk_hint_button).performClick();
		assertEquals("Astuce", popup());

		// The left arrow is hidden on the first page; two taps on the right reach the last page,
		// where the right arrow is hidden and the left one shown.
		assertEquals(View.GONE, app.findViewById(R.id.trunk_left).getVisibility());
		app.findViewById(R.id.trunk_right).performClick();
		app.findViewById(R.id.trunk_right).performClick();
		Screens.settle(app.getWindow().getDecorView());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.GONE, app.findViewById(R.id.trunk_right).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.trunk_left).getVisibility());
	}
}
