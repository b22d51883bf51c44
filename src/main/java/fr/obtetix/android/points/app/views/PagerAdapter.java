package fr.obtetix.android.points.app.views;

/**
 * The support library's PagerAdapter, under the name the fragments import beside ViewPager.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
