/*
 * Draws a bitmap stretched to the canvas width and the screen height, then a white horizontal band
 * on top of it. The constructor picks the bitmap resource from the bg styleable attribute, and
 * init decodes it once; every onDraw reuses it. In the layout editor a blue fill is drawn instead
 * of the bitmap.
 */
package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import fr.obtetix.android.points.app.R;

public class Background extends View {

	private int bgDrawable;
	private Bitmap bitmap;
	private Paint white;
	private RectF rect ;
	private Matrix mtx;
	

	public Background(Context context, AttributeSet attrs) {
		super(context, attrs);
		 TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Background);
		 try {
             // Reads the bg attribute and falls back to fragment_background when it is not set.
             bgDrawable =  ta.getResourceId(R.styleable.Background_bg,R.drawable.fragment_background);
         } finally  {
        	 // Recycled in finally so the TypedArray is returned even if reading the attribute
        	 // throws.
        	 ta.recycle();
         }
		// init must run after bgDrawable is assigned, because it decodes that resource.
		init();
	}

	private void init() {
		bitmap = BitmapFactory.decodeResource(getResources(), bgDrawable);
		white = new Paint();
		white.setStyle(Paint.Style.FILL);
		white.setColor(0xFFFFFFFF);
		float top_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,getResources()
				.getDisplayMetrics());
		float bottom_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85,getResources()
				.getDisplayMetrics());
		// The band runs from 55dp to 85dp down and spans the display width rather than the view
		// width; at density 2.0 it covers y 110 to 170 px.
		rect = new RectF(0,top_px,getResources().getDisplayMetrics().widthPixels,bottom_px);
		mtx = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(isInEditMode()) {
			canvas.drawColor(Color.BLUE);
			canvas.drawRect(rect, white);
		}else {
			// The width comes from the canvas and the height from the display, so the aspect ratio
			// is not kept; a 360px bitmap on a 720px canvas gives sx 2.
			float sx = canvas.getWidth() * 1.0f / (bitmap.getWidth() * 1.0f);
			float sy = getResources().getDisplayMetrics().heightPixels * 1.0f / (bitmap.getHeight() * 1.0f);
			mtx.setScale(sx, sy);
			canvas.drawBitmap(bitmap,mtx,null);
			// Drawn after the bitmap so the band sits on top of it.
			canvas.drawRect(rect, white);
		}
	}

}
