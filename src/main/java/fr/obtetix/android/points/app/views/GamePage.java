package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obtetix.android.points.app.AppActivity;
import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.fragments.VacancesTrunk;

import java.util.Random;

/**
 * This class is the panel in which the game take place.
 * 
 */
public class GamePage extends RelativeLayout {

	// The selected destination (0: mountain, 1: sea, other: country)
	private final int destination;
	// Variables containing the coordinates, the score, ...
	private int[] coordsX, coordsY, scores;
	/**
	 * score is the placement tier, starting at 1; scoreCount counts items placed in that tier;
	 * itemCount counts every accepted item; currentItemPos indexes the dragged item in all the
	 * parallel arrays.
	 */
	private int score, itemCount, scoreCount, currentItemPos;
	// A flag used by onTouch
	private boolean isDragging;
	// The items already in the trunk, which can't be dragged again
	private boolean[] placed;
	// The bigger version of the item dragged by the user
	private ImageView imgDrag;
	// All the resources of this game.
	private TypedArray gridItemsIds, gridArray, bigArray;
	// Contains the error's messages
	private String[] errors;
	// The view that draws the trunk, the car and the placed items
	private Game game;
	// The bag grid
	private GridView grid;
	// Listener that handle the end of the game
	private DialogInterface.OnClickListener endDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The context must be an AppActivity holding a VacancesTrunk fragment tagged
			// "vacances_trunk", otherwise the casts or next() fail.
			VacancesTrunk trunkFragment = (VacancesTrunk) ((AppActivity) getContext()).getSupportFragmentManager()
			    .findFragmentByTag("vacances_trunk");
			trunkFragment.next();
		}
	};
	
	public GamePage(Context context) {
		super(context);
		// createView is not called here, so no layout, resources or adapter are set up.
		destination = 0;
	}

	public GamePage(Context context, int destination) {
		super(context);

		this.destination = destination;

		createView();
	}

	protected void createView() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Load the layout
		View v = inflater.inflate(R.layout.view_vacances_trunk_page, null);
		// Set the layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		    LayoutParams.MATCH_PARENT);
		addView(v, params);

		// Initialization
		init();
	}

	/**
	 * destination indexes the destination and win text arrays directly. Scores, coordinates, grid
	 * and big arrays are read with the same item position, so they must all be as long as
	 * trunk_items_ids.
	 */
	public void init() {
		((TextView) findViewById(R.id.trunk_destination)).setText(getResources().getStringArray(R.array.trunk_game_destination)[destination]);

		int scoresId;
		if (destination == 0) {
			scoresId = R.array.trunk_items_mountain_scores;
		} else if (destination == 1) {
			scoresId = R.array.trunk_items_sea_scores;
		} else {
			scoresId = R.array.trunk_items_country_scores;
		}
		
		scores = getResources().getIntArray(scoresId);
		placed = new boolean[scores.length];
		// Items whose score is 1 must be placed first.
		score = 1;
		scoreCount = 0;
		itemCount = 0;
		coordsX = (destination == 0) ? getResources().getIntArray(R.array.trunk_items_mountain_x) : (destination == 1) ? getResources().getIntArray(R.array.trunk_items_sea_x) : getResources().getIntArray(
		    R.array.trunk_items_country_x);
		coordsY = (destination == 0) ? getResources().getIntArray(R.array.trunk_items_mountain_y) : (destination == 1) ? getResources().getIntArray(R.array.trunk_items_sea_y) : getResources().getIntArray(
		    R.array.trunk_items_country_y);

		int gridArrayId;
		if (destination == 0) {
			gridArrayId = R.array.trunk_items_mountain;
		} else if (destination == 1) {
			gridArrayId = R.array.trunk_items_sea;
		} else {
			gridArrayId = R.array.trunk_items_country;
		}
		// These TypedArrays stay open until release() recycles them.
		gridArray = getResources().obtainTypedArray(gridArrayId);
		
		int bigArrayId = (destination == 0) ? R.array.trunk_items_mountain_big : (destination == 1) ? R.array.trunk_items_sea_big : R.array.trunk_items_country_big;
		bigArray = getResources().obtainTypedArray(bigArrayId);

		gridItemsIds = getResources().obtainTypedArray(R.array.trunk_items_ids);
		errors = getResources().getStringArray(R.array.trunk_dialog_error_texts);

		// Initialize the game
		game = (Game) findViewById(R.id.trunk_game);
		game.setDestination(destination);
		game.setCarStep(0);
		game.setTrunkStep(0);

		// Initialize the grid
		grid = (GridView) findViewById(R.id.trunk_grid);
		grid.setAdapter(new GameGridAdapter());
	}

	// The view must intercept the event before its children
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		// Returning true on ACTION_DOWN, even when no item is hit, routes the following MOVE and
		// UP events to onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			result = true;
			Rect rect = new Rect();
			// Check if the user touch an item
			for (int i = 0; i < gridItemsIds.length(); i++)
			{
				// The ids are the ones GameGridAdapter.getView gives the grid cells.
				View v = findViewById(gridItemsIds.getResourceId(i, 0));
				v.getGlobalVisibleRect(rect);
				// If yes, and the item is not in the trunk yet, then drag the item (the big and
				// colored version) until the user remove his finger
				if (rect.contains((int) ev.getRawX(), (int) ev.getRawY()) && !placed[i])
				{
					isDragging = true;

					currentItemPos = i;

					imgDrag = new ImageView(getContext());
					// The enlarged copy is added to this layout so it can move over the grid;
					// ACTION_UP removes it.
					addView(imgDrag);
					imgDrag.setImageDrawable(bigArray.getDrawable(currentItemPos));
					imgDrag.setScaleType(ImageView.ScaleType.FIT_CENTER);

					// Set the size
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					    LayoutParams.WRAP_CONTENT);
					imgDrag.setLayoutParams(params);

					imgDrag.invalidate();
					setViewCoordinates(imgDrag, ev.getX(), ev.getY());

					// Blank the grey version of the item
					((ImageView) v).setImageResource(android.R.color.transparent);
				}
			}
		}

		return result;
	}

	/**
	 * Check if the item is released at the right place (depending the score). If
	 * so, draw it in the trunk at its position. Else show an error and unblank
	 * the grey version of the dragged item. In both cases the drag ends.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Rect rect = new Rect();
			game.getGlobalVisibleRect(rect);
			// Remove the bigger version of the item
			removeView(imgDrag);
			// A drop only counts when ACTION_DOWN started a drag.
			if (isDragging)
			{
				isDragging = false;
				// Check the position of the user touch is in the game area
				if ((rect.contains((int) event.getRawX(), (int) event.getRawY()))
				// check if the item must be put in the trunk
				    && (checkPosition())) {
					// Add the drawable on the game
					game.drawItem(bigArray.getResourceId(currentItemPos, 0), new Point(coordsX[currentItemPos], coordsY[currentItemPos]));
					placed[currentItemPos] = true;
					// Set the background to "ok" for the item
					((ImageView) findViewById(gridItemsIds.getResourceId(currentItemPos, 0))).setBackgroundResource(R.drawable.trunk_game_item_container_ok);

					// When every item in trunk_items_ids has been accepted, the trunk animation
					// starts.
					itemCount++;
					// if all items are done then the trunk animation starts
					if (itemCount == gridItemsIds.length()) {
						playTrunkAnim();
					}
				}
				else
				// Display an error and reset the original (the greyed one) item
				{
					((AppActivity) getContext()).createPopup(
					    getResources().getString(R.string.trunk_dialog_error_title),
					    errors[new Random().nextInt(errors.length)]);
					((ImageView) findViewById(gridItemsIds.getResourceId(currentItemPos, 0))).setImageDrawable(gridArray.getDrawable(currentItemPos));
				}
				// Force a resize call
				requestLayout();
			}
		}

		// A cancelled drag puts the grey item back, with no error
		if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && isDragging) {
			isDragging = false;
			removeView(imgDrag);
			((ImageView) findViewById(gridItemsIds.getResourceId(currentItemPos, 0))).setImageDrawable(gridArray.getDrawable(currentItemPos));
		}

		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			if (isDragging) {
				if (imgDrag != null) {
					setViewCoordinates(imgDrag, event.getX(), event.getY());
				}
			}
		}

		return result;
	}

	/**
	 * Start the trunk anim
	 */
	private void playTrunkAnim() {
		// Trunk steps 0 to 6 run 100 ms apart; step 6 (at 600 ms) starts the car. Car step 8 then
		// fires 800 ms later, so the win popup shows about 1400 ms after the last drop.
		for (int i = 0; i < 7; i++) {
			postDelayed(new TrunkAnim(i), i * 100);
		}
	}

	/**
	 * Check if the trunk can contains the item
	 * 
	 * @return Return true if yes, false if no.
	 */
	private boolean checkPosition() {
    boolean result = false;
    // An item is accepted only when its score equals the current tier. Once the tier's last item
    // is placed, the count resets and the next tier opens. Example: scores {1, 1, 2}. Both 1-items
    // are accepted, then score becomes 2 and the third item is accepted. Score values must run 1,
    // 2, 3 without gaps, since a tier with no items can never be completed and later items would
    // always be refused.
    if (scores[currentItemPos] == score) {
    	// Counted before scoreCount is incremented, using the tier being filled.
    	int count = countScoreItems();
      scoreCount++;
      if (scoreCount == count) {
        scoreCount = 0;
        score++;
      }
      
			result = true;
    }
    
		return result;
	}

	/**
	 * Start the car anim
	 */
	public void playCarAnim() {
		// Car steps 0 to 8 run 100 ms apart; the last one shows the win popup.
		for (int i = 0; i < 9; i++) {
			postDelayed(new CarAnim(i), i * 100);
		}
	}

	/**
	 * Tells how many items can be put in the trunk depending on the score.
	 * 
	 * @return Return the number of items available for the actual score.
	 */
	private int countScoreItems() {
		int c = 0;
		for (int i = 0; i < scores.length; i++) {
			if (scores[i] == score)
				c++;
		}
		return c;
	}

	/**
	 * Set the view coordinates.
	 * 
	 * @param v
	 *          The view to move
	 * @param left
	 *          The offset from left
	 * @param top
	 *          The offset from top
	 */
	private void setViewCoordinates(View v, float left, float top) {
		// The view must carry RelativeLayout.LayoutParams, as imgDrag gets when it is created.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params.leftMargin = (int) left;
		params.topMargin = (int) top;
		v.setLayoutParams(params);
	}

	/**
	 * Recycle all the resources of this game.
	 */
	public void release() {
		// Call once, after the game ends; the arrays must not be read afterwards.
		gridArray.recycle();
		bigArray.recycle();
		gridItemsIds.recycle();
	}

	// Manage the bags anim (inside and outside the trunk)
	private class TrunkAnim implements Runnable {
		private final int step;

		public TrunkAnim(int step) {
			this.step = step;
		}

		@Override
		public void run() {
			game.setTrunkStep(step);
			// Step 6 is the last posted trunk step.
			if(step == 6) {
				playCarAnim();
			}
		}
	}

	// Manage the car anim and show a message at the end
	private class CarAnim implements Runnable {
		private final int step;

		public CarAnim(int step) {
			this.step = step;
		}

		@Override
		public void run() {
			game.setCarStep(step);
			// The win text is chosen by destination; closing the popup moves the fragment on.
			if(step == 8) {
				((AppActivity) getContext()).createPopup(
				    getResources().getString(R.string.trunk_dialog_win_title),
				    getResources().getStringArray(R.array.trunk_dialog_win_texts)[destination],
				    endDialogListener);
			}
		}
	}

	// Grid Adapter
	// This adapter show the user its arsenal of items.
	private class GameGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GameGridAdapter() {
			// Hold a reference on the inflater
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Get the size of the current arsenal
			return gridArray.length();
		}

		@Override
		public Object getItem(int position) {
			return gridArray.getDrawable(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Instantiate the item
				convertView = inflater.inflate(R.layout.view_vacances_trunk_grid_item, null);
			}

			// Set the view data(image & id)
			((ImageView) convertView).setImageDrawable(gridArray.getDrawable(position));
			// The id is reset even on recycled views, because touch handling finds cells by these
			// ids.
			convertView.setId(gridItemsIds.getResourceId(position, 0));

			return convertView;
		}
	}
}
