/*
 * Shows the result step of a checklist. Category buttons filter items loaded through DBHelper by
 * the duration, destination and season held in the ChecklistModel singleton. A cart mode instead
 * lists the selected items and lets the user add custom items or reset the list. Toggling a row
 * writes the selection back through the helper and refreshes the cart count. Each click handler
 * sets the shared isCart flag and type filter, then calls updateList to rebuild the adapter. Call
 * init after construction to select the first category and fill in the title and image.
 */
package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.data.helper.DBHelper;
import fr.obtetix.android.points.app.data.models.ChecklistModel;
import fr.obtetix.android.points.app.data.vo.ListItemData;
import fr.obtetix.dna.ui.DNAButton;
import fr.obtetix.dna.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ChecklistResult extends ChecklistStep {

	/**
	 * Assigned only in the (Context, int) constructor.
	 */
	private DBHelper helper;
	/**
	 * Category filter passed to getChecklist: 1 car, 2 must, 3 misc, 0 for any other clicked view.
	 */
	private int type;
	private List<ListItemData> listData;
	private ArrayList<DNAButton> btns;
	/**
	 * True while the cart is shown; updateList then loads getSelectedList, and row toggles reload
	 * the list so unchecked items drop out.
	 */
	private boolean isCart;

	public ChecklistResult(Context context, AttributeSet attrs, int layout) {
		super(context, attrs, layout);
	}

	public ChecklistResult(Context context, int layout) {
		super(context, layout);
		// Custom items are cleared from the database on each construction of this view.
		helper = new DBHelper(context);
		helper.cleanCustomItems();
		setId(R.id.checklist_result_view);
	}

	/**
	 * Inflates the xml layout and wires up its buttons
	 */
	@Override
	protected void createView() {
		// Replaces the base version, so the generic DNAButton scan is skipped; only the three
		// category buttons get this view's onClick.
		View v = LayoutInflater.from(getContext()).inflate(this.layout, null);
		btns = new ArrayList<DNAButton>();
		btns.add((DNAButton) v.findViewById(R.id.checklist_result_car));
		btns.add((DNAButton) v.findViewById(R.id.checklist_result_must));
		btns.add((DNAButton) v.findViewById(R.id.checklist_result_misc));
		for (DNAButton button : btns) {
			button.setOnClickListener(this);
		}
		// A duration of 1 hides the misc category.
		if (ChecklistModel.getInstance().getDuration() == 1) {
			v.findViewById(R.id.checklist_result_misc).setVisibility(View.GONE);
		}
		v.findViewById(R.id.checklist_result_cart)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Entering cart mode shows the reset and add controls and deselects every
						// category button.
						isCart = true;
						findViewById(R.id.checklist_reset_button).setVisibility(View.VISIBLE);
						findViewById(R.id.checklist_result_add_container).setVisibility(View.VISIBLE);
						for (DNAButton button : btns) {
							button.setSelected(false);
						}
						updateList();
					}
				});
		v.findViewById(R.id.checklist_result_add_button)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String label = ((EditText) findViewById(R.id.checklist_result_add)).getText().toString();
						// Empty labels are ignored. updateCart runs after insertion so the count
						// includes the new item.
						if (!TextUtils.isEmpty(label)) {
							((EditText)findViewById(R.id.checklist_result_add)).setText("");
							helper.addListItem(label);
							updateList();
							updateCart();
						}
					}
				});
		v.findViewById(R.id.checklist_reset_button)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Walks the list currently shown, which in cart mode holds the selected
						// items. Type 4 items are deleted; all others are unselected and saved.
						for (ListItemData item : listData) {
							// type 4 marks a custom item
							if (item.getType() != 4) {
								item.setSelected(false);
								helper.updateList(item);
							} else {
								helper.removeCustomItem(item.getId_item());
							}
						}
						updateCart();
						updateList();
					}
				});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v, params);
	}

	/**
	 * A new adapter is set on each call so the ListView rereads the freshly loaded listData.
	 */
	protected void updateList() {
		ChecklistModel model = ChecklistModel.getInstance();
		if (isCart) {
			listData = helper.getSelectedList();
		} else {
			listData = helper.getChecklist(model.getDuration(),
					model.getDestination(), model.getSeason(), type);
		}

		((ListView) findViewById(R.id.checklist_list))
				.setAdapter(new ChecklistAdapter());
	}

	/**
	 * Init with default parameters
	 */
	public void init() {
		updateCart();
		// Simulates a click on the first (car) button, which sets type 1 and loads the list; btns
		// must already exist from createView.
		onClick(btns.get(0));
		// Picks the image below: 1 sea, 2 mountain, any other value country.
		int destination = ChecklistModel.getInstance().getDestination();
		// Update infos
		StringBuffer sb = new StringBuffer();
		// Model values are 1-based while the arrays are 0-based, so duration 2 reads element 1; a
		// value of 0 would throw ArrayIndexOutOfBoundsException.
		sb.append(getContext().getResources().getStringArray(
				R.array.checklist_result_duration)[ChecklistModel
				.getInstance().getDuration() - 1] + " ");
		sb.append(getContext().getResources().getStringArray(
				R.array.checklist_result_destination)[ChecklistModel
				.getInstance().getDestination() - 1] + " ");
		sb.append(getContext().getResources().getStringArray(
				R.array.checklist_result_season)[ChecklistModel.getInstance()
				.getSeason() - 1]);
		((TextView) findViewById(R.id.checklist_result_title)).setText(Html
				.fromHtml(sb.toString()));
		// Update image
		int drawableId = destination == 1 ? R.drawable.vacances_checklist_sea
				: destination == 2 ? R.drawable.vacances_checklist_moutain
						: R.drawable.vacances_checklist_country;
		((ImageView) findViewById(R.id.checklist_result_destination))
				.setImageDrawable(getResources().getDrawable(drawableId));
	}

	@Override
	public void onClick(View v) {
		isCart = false;
		findViewById(R.id.checklist_reset_button).setVisibility(View.GONE);
		findViewById(R.id.checklist_result_add_container).setVisibility(View.GONE);
		for (DNAButton button : btns) {
			// Only the clicked button stays selected.
			button.setSelected(button.getId() == v.getId());
		}
		type = 0;
		switch (v.getId()) {
		case R.id.checklist_result_car:
			type = 1;
			break;
		case R.id.checklist_result_must:
			type = 2;
			break;
		case R.id.checklist_result_misc:
			type = 3;
			break;
		default:
			break;
		}
		updateList();
	}

	protected void updateCart() {
		// The count is a fresh database query. It is passed both as the plural quantity and as the
		// format argument, so 3 selects the plural form and prints 3.
		int itemSelected = helper.getSelectedList().size();
		((TextView) findViewById(R.id.checklist_result_cart_elements))
				.setText(Html.fromHtml(getResources()
						.getQuantityString(
								R.plurals.checklist_result_cart_count,
								itemSelected, itemSelected)));
	}

	private class ChecklistAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// A recycled row has its old listener removed first, so setChecked below does not fire
			// the previous position's handler.
			if (v == null) {
				v = ((LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.view_checklist_item, null);
			} else {
				((ToggleButton) v.findViewById(R.id.checklist_item_button))
						.setOnCheckedChangeListener(null);
			}
			ToggleButton btn = (ToggleButton) v
					.findViewById(R.id.checklist_item_button);
			btn.setTextOn(listData.get(position).getLabel());
			btn.setTextOff(listData.get(position).getLabel());
			btn.setChecked(listData.get(position).isSelected());
			btn.setTypeface(FontUtils.getTypeFace(getContext(), "fonts/brankovic.ttf"));
			btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Unchecking a custom item deletes it; any other change stores the new
					// selection on the item and saves it.
					if (listData.get(position).getType() == 4
							&& !isChecked) {
						helper.removeCustomItem(listData.get(position)
								.getId_item());
					} else {
						listData.get(position).setSelected(isChecked);
						helper.updateList(listData.get(position));
					}
					// In cart mode the list is reloaded so unchecked items leave the view.
					if (isCart) {
						updateList();
					}
					updateCart();
				}
			});
			return v;
		}

	}
}
