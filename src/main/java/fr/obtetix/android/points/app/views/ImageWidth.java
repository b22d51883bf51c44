package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * This represent a subclass of image. The width of the image will be the
 * width of the screen and its height will be calculate to match the
 * original ratio.
 * 
 * To use it, put the class name in xml instead of the native ImageView class.
 * 
 * @see android.widget.ImageView
 */
public class ImageWidth extends ImageView {

	public ImageWidth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageWidth(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A drawable must be set. With empty bounds, the size measured by ImageView is kept.
		Rect bounds = getDrawable().getBounds();
		if(bounds.width() > 0 && bounds.height() > 0) {
			int w = getResources().getDisplayMetrics().widthPixels;
			// Example: a 1080 px wide screen and a 400x300 drawable give h = 1080 * 300 / 400 =
			// 810.
			int h = w * bounds.height() / bounds.width();
			ViewGroup.LayoutParams lp = getLayoutParams();
			// The size is measured now and kept in the layout params for the next passes, without
			// asking for another layout.
			lp.width = w;
			lp.height = h;
			setMeasuredDimension(w, h);
		}
	}
}
