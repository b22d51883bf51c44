/*
 * Renders a trunk-packing scene: a destination backdrop, a road, and a car whose scale and height
 * follow carStep. Items are drawn into an offscreen bitmap clipped by the car mask, and a trunk
 * overlay is chosen by trunkStep. Callers change state through setDestination, setTrunkStep,
 * setCarStep and drawItem, and each of these invalidates. onDraw rebuilds the composite car on
 * every frame. init decodes every bitmap; reset reruns it, which also clears drawn items.
 * Positions depend on the w and h stored by onSizeChanged.
 */
package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import fr.obtetix.android.points.app.R;

public class Game extends View {

	private Bitmap car;
	private Bitmap road;
	private Bitmap items;
	private Bitmap carToDraw;
	private Bitmap trunk;
	private Bitmap bmDestination;
	/**
	 * 0 mountain, 1 sea, any other value country.
	 */
	private int destination = 0;
	private Paint maskPaint;
	private Bitmap mask;
	private BitmapFactory.Options optCar;
	private int trunkStep = 0;
	private Matrix mtx;
	private int carStep = 0;
	private int w;
	private int h;
	/**
	 * Index is carStep (0 to 8). carScales is the car size in percent, and carTy is the height of
	 * the car's bottom above the view bottom as a percent of the scaled road height.
	 */
	private int[] carScales = new int[] { 100, 90, 80, 70, 47, 39, 29, 21, 11 };
	private int[] carTy = new int[] { 0, 31, 52, 66, 93, 84, 78, 75, 81 };
	private Paint smoothPaint;

	public Game(Context context) {
		super(context);
		init();
	}

	public Game(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		optCar = new BitmapFactory.Options();
		car = BitmapFactory.decodeResource(getResources(),
				R.drawable.trunk_game_car_open, optCar);
		mask = BitmapFactory.decodeResource(getResources(),
				R.drawable.trunk_game_car_open_mask, optCar);
		trunk = getTrunkStep(trunkStep);
		carToDraw = Bitmap.createBitmap(car);

		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setColor(Color.BLACK);
		// DST_IN keeps the destination only where the mask is opaque, so item pixels outside the
		// car mask are erased.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		smoothPaint = new Paint();
		smoothPaint.setAntiAlias(true);
		smoothPaint.setDither(true);
		smoothPaint.setFilterBitmap(true);

		// A transparent layer the size of the car; recreating it in init wipes previously drawn
		// items.
		items = Bitmap.createBitmap(car.getWidth(), car.getHeight(),
				Bitmap.Config.ARGB_8888);
		int drawableId = destination == 0 ? R.drawable.vacances_checklist_moutain
				: (destination == 1 ? R.drawable.vacances_checklist_sea
						: R.drawable.vacances_checklist_country);
		bmDestination = BitmapFactory.decodeResource(getResources(), drawableId);
		road = BitmapFactory.decodeResource(getResources(),
				R.drawable.trunk_game_road);

		mtx = new Matrix();
	}

	private Bitmap getTrunkStep(int step) {
		// Looks up the drawable named "trunk_" plus the step at runtime, e.g. trunk_2 for step 2.
		return BitmapFactory.decodeResource(getResources(), getResources()
				.getIdentifier("trunk_" + step, "drawable",
						getContext().getPackageName()), optCar);
	}

	public void reset() {
		init();
		invalidate();
	}

	public void drawItem(int drawableId, Point pos) {
		// Positions are given for 240 dpi and scaled to the device: at 480 dpi the scale is 2, so
		// point (10,20) lands at (20,40).
		float scale = getResources().getDisplayMetrics().densityDpi / 240f;
		Canvas c = new Canvas(items);
		c.drawBitmap(BitmapFactory.decodeResource(getResources(), drawableId,
				optCar), pos.x * 1f * scale, pos.y * 1f * scale, null);
		// The mask is applied after each item, so the whole layer stays clipped to the car.
		c.drawBitmap(mask, 0, 0, maskPaint);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isInEditMode()) {
			canvas.drawColor(Color.TRANSPARENT);
			// Destination
			float scale = w * 1f / (bmDestination.getWidth() * 1f);
			mtx.reset();
			mtx.preScale(scale, scale);
			// The backdrop is scaled to the view width. Its vertical middle lands at h minus the
			// road height, which is scaled by the backdrop factor.
			mtx.postTranslate(0, h - road.getHeight() * scale - bmDestination.getHeight() * scale * 0.5f);
			canvas.drawBitmap(bmDestination, mtx, smoothPaint);
			updateCar();
			// Below step 5 the car is drawn over the road; from step 5 on the road covers the car.
			if (carStep < 5) {
				drawRoad(canvas);
				drawCar(canvas);
			} else {
				drawCar(canvas);
				drawRoad(canvas);
			}
		}
	}

	private void drawCar(Canvas canvas) {
		float sX = w * 1f / (road.getWidth() * 1f);
		float roadHeight = road.getHeight() * sX;
		mtx.reset();
		// E.g. step 4 scales by 0.47, centres using the scaled car width, and puts the bottom at h
		// minus 0.93 of the road height.
		mtx.preScale(carScales[carStep] * 0.01f, carScales[carStep] * 0.01f);
		mtx.postTranslate((w - car.getWidth() * carScales[carStep] * 0.01f)
				* 0.5f, h - (carTy[carStep] * 0.01f) * roadHeight
				- carToDraw.getHeight() * (carScales[carStep] * 0.01f));
		canvas.drawBitmap(carToDraw, mtx, null);
	}

	private void drawRoad(Canvas canvas) {
		float scale = w * 1f / (road.getWidth() * 1f);
		mtx.reset();
		mtx.postScale(scale, scale);
		mtx.postTranslate(0, h - road.getHeight() * scale);
		canvas.drawBitmap(road, mtx, smoothPaint);
	}

	private void updateCar() {
		trunk = getTrunkStep(trunkStep);
		// The composite takes the trunk bitmap's size. The car and items are bottom-aligned and
		// centred, and the trunk is drawn last, on top, at the origin.
		carToDraw = Bitmap.createBitmap(trunk.getWidth(), trunk.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(carToDraw);
		c.drawBitmap(car, (carToDraw.getWidth() - car.getWidth()) * 0.5f,
				(carToDraw.getHeight() - car.getHeight()) * 1f, smoothPaint);
		c.drawBitmap(items,
				(carToDraw.getWidth() - items.getWidth()) * 0.5f,
				(carToDraw.getHeight() - items.getHeight()) * 1f, smoothPaint);
		c.drawBitmap(trunk, 0, 0, smoothPaint);
	}

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
		// reset reloads the destination bitmap and also clears the drawn items.
		reset();
		invalidate();
	}

	/**
	 * Set trunk step
	 */
	public void setTrunkStep(int step) {
		// The trunk bitmap is reloaded on the next onDraw through updateCar.
		trunkStep = step;
		invalidate();
	}

	/**
	 * Set road / car position
	 */
	public void setCarStep(int step) {
		carStep = step;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Kept for onDraw; both stay 0 until the first layout.
		this.w = w;
		this.h = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
