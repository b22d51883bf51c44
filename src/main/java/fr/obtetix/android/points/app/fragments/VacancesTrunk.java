/*
 * Hosts three game pages in a pager that cannot be swiped and is moved with left and right arrow
 * buttons. Each page is a GamePage built from its position and given the matching id from pageIds;
 * reset uses that id to find the current page and reinitialise it. toggleButtons hides the left
 * arrow on the first page and the right arrow on the last, and runs on resume and on every page
 * change. The hint button opens a popup through the host AppActivity.
 */
package fr.obtetix.android.points.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import fr.obtetix.android.points.app.AppActivity;
import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.views.GamePage;
import fr.obtetix.android.points.app.views.PagerAdapter;
import fr.obtetix.android.points.app.views.ViewPager;

public class VacancesTrunk extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager pager;
	/**
	 * The id at index i goes to the page at position i, and the array length sets the page count.
	 */
	int[] pageIds = {R.id.trunk_page_moutain, R.id.trunk_page_sea, R.id.trunk_page_country};
	private ImageButton left, right;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vacances_trunk, container, false);
		pager = ((ViewPager) v.findViewById(R.id.trunk_pager));
		pager.setPagingEnabled(false);
		pager.setAdapter(new TrunkAdapter());
		pager.setOnPageChangeListener(this);

		left = (ImageButton) v.findViewById(R.id.trunk_left);
		right = (ImageButton) v.findViewById(R.id.trunk_right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		v.findViewById(R.id.trunk_reset_button).setOnClickListener(this);
		v.findViewById(R.id.trunk_hint_button).setOnClickListener(this);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		toggleButtons();
	}

	private void toggleButtons() {
		int selected = pager.getCurrentItem();

		if (selected == 0)
			left.setVisibility(View.GONE);
		else
			left.setVisibility(View.VISIBLE);

		// getCount()-1 is the last index, 2 with three pages.
		if (selected == pager.getAdapter().getCount()-1)
			right.setVisibility(View.GONE);
		else
			right.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trunk_left:
			// The arrows are shown only when a page exists on that side, so these moves stay
			// inside the page range.
			pager.setCurrentItem(pager.getCurrentItem()-1, true);
			break;

		case R.id.trunk_right:
			pager.setCurrentItem(pager.getCurrentItem()+1, true);
			break;

		case R.id.trunk_hint_button:
			((AppActivity) getActivity()).createPopup(getString(R.string.trunk_dialog_hint_title), getString(R.string.trunk_dialog_hint_text));
			break;

		case R.id.trunk_reset_button:
			((GamePage) pager.findViewById(pageIds[pager.getCurrentItem()])).init();
			break;
		}
	}

	private class TrunkAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GamePage page = new GamePage(getActivity(), position);
			page.setId(pageIds[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((GamePage) object).release();
			container.removeView((GamePage) object);
		}
	}

	public void next() {
		if (pager.getCurrentItem() < pageIds.length)
			pager.setCurrentItem(pager.getCurrentItem()+1, true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Page changes from the arrows and from next both pass through here, so arrow visibility
		// always follows the current page.
		toggleButtons();
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
