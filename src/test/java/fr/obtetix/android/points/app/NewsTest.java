/*
 * Covers the news section. The pager fills with downloaded images and one dot per page, and the
 * dot of the current page is lit. The loader parses the service's list and gives an empty list
 * when the service answers 404. The shared image loader sets a bitmap only when a download
 * succeeds. Work done on other threads is waited for with Screens.await, which polls and settles
 * the main looper.
 */
package fr.obtetix.android.points.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import fr.obtetix.android.points.app.commands.NewsLoader;
import fr.obtetix.android.points.app.data.vo.NewsData;
import fr.obtetix.dna.core.Application;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * A dot counts as lit when its TransitionDrawable is still at the starting state; the field is
	 * read by reflection.
	 */
	private static boolean lit(View dot) {
		Drawable drawable = ((ImageView) dot).getDrawable();
		// TRANSITION_STARTING
		return (Integer) ReflectionHelpers.getField((TransitionDrawable) drawable, "mTransitionState") == 0;
	}

	@Test
	public void newsImagesShowPageByPageWithTheirDots() {
		final AppActivity app = Screens.open("news");
		final ViewPager pager = (ViewPager) app.findViewById(R.id.news_pager);
		// Waits until the adapter is set and the first page holds a bitmap, not just any drawable.
		Screens.await(app.getWindow().getDecorView(), () -> pager.getAdapter() != null && pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, app.findViewById(R.id.news_progress).getVisibility());
		// Three pages, matching the three items the loader reads from the stub list.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(300, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getWidth());

		LinearLayout dots = (LinearLayout) app.findViewById(R.id.news_dots_container);
		assertEquals(3, dots.getChildCount());
		assertTrue(lit(dots.getChildAt(0)) && !lit(dots.getChildAt(1)));
		// Moving to the last page moves the light from dot 0 to dot 2.
		pager.setCurrentItem(2);
		assertTrue(!lit(dots.getChildAt(0)) && lit(dots.getChildAt(2)));
	}

	@Test
	public void theLoaderParsesTheListAndGivesAnEmptyOneOnFailure() throws Exception {
		ArrayList<NewsData> news = new NewsLoader(RuntimeEnvironment.getApplication()).loadInBackground();
		assertEquals(3, news.size());
		assertEquals("http://centres.example/public/news/2.png", news.get(1).getImage());

		// the service without its news list answers 404
		File list = new File("stubs/news.json");
		// Moving the stub list aside makes the service answer 404; the finally block moves it back
		// so later tests still find it.
		File aside = new File("target/news.json");
		assertTrue(list.renameTo(aside));
		try {
			// Both the loader alone and the screen built on it must get an empty list rather than
			// fail.
			assertEquals(0, new NewsLoader(RuntimeEnvironment.getApplication()).loadInBackground().size());
			AppActivity app = Screens.open("news");
			// A hidden progress view shows the load has ended, even with nothing to show.
			Screens.await(app.getWindow().getDecorView(), () -> app.findViewById(R.id.news_progress).getVisibility() == View.GONE);
			assertEquals(0, ((ViewPager) app.findViewById(R.id.news_pager)).getAdapter().getCount());
		} finally {
			assertTrue(aside.renameTo(list));
		}
	}

	@Test
	public void imagesAreSetOnceDownloadedAndLeftAloneOnFailure() throws Exception {
		ImageView loaded = new ImageView(RuntimeEnvironment.getApplication());
		ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
		ColorDrawable placeholder = new ColorDrawable(0xFF000000);
		missing.setImageDrawable(placeholder);
		Application.getApplication().imagesLoader.loadImage("http://centres.example/public/news/1.png", loaded);
		Application.getApplication().imagesLoader.loadImage("http://centres.example/public/news/9.png", missing);
		Screens.await(loaded, () -> loaded.getDrawable() != null);
		// Gives the failing download time to end, since it changes no drawable that could be
		// waited on.
		Thread.sleep(500);
		Screens.settle(missing);
		assertNotNull(((BitmapDrawable) loaded.getDrawable()).getBitmap());
		// assertSame proves the failed load left that very placeholder instance in place.
		assertSame(placeholder, missing.getDrawable());
	}
}
