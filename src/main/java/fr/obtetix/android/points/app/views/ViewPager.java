/*
 * Adds a flag that gates touch handling. While the flag is false, neither method reaches the
 * parent class, so drags are neither intercepted nor consumed and touches stay with the child
 * views.
 */
package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; setCurrentItem still moves between pages.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean pagingEnabled = true;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect at the next touch event; a drag already in progress receives no further events.
	 */
	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
