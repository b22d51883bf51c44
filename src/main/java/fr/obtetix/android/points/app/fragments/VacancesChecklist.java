/*
 * Walks the user through a holiday checklist in a pager that cannot be swiped: duration, then
 * destination, then season, then a result page. Each choice click stores a code in the shared
 * ChecklistModel singleton and moves forward one page. The back button moves back one page, or
 * leaves the fragment from the first page. currentStep is the only record of the position, so
 * every move goes through it and then sets the pager. Selecting the result page initialises it, so
 * it is built from choices already stored.
 */
package fr.obtetix.android.points.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.data.models.ChecklistModel;
import fr.obtetix.android.points.app.views.ChecklistResult;
import fr.obtetix.android.points.app.views.ChecklistStep;
import fr.obtetix.android.points.app.views.PagerAdapter;
import fr.obtetix.android.points.app.views.ViewPager;

public class VacancesChecklist extends Fragment implements View.OnClickListener, ChecklistStep.ChecklistStepListener, ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private int currentStep;

	@Override
	public void onResume() {
		super.onResume();

		// The counter follows the pager's page, the first step on a first display.
		currentStep = pager.getCurrentItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vacances_checklist, container, false);
		v.findViewById(R.id.vacances_checklist_back).setOnClickListener(this);
		pager = (ViewPager) v.findViewById(R.id.vacances_checklist_pager);
		pager.setAdapter(new PagerChecklistAdapter());
		pager.setOnPageChangeListener(this);
		// With swiping off, pages change only through onChoiceClick and back, which keeps
		// currentStep equal to the pager index.
		pager.setPagingEnabled(false);
		return v;
	}

	@Override
	public void onClick(View v) {
		// From the first step, back leaves the fragment instead of paging.
		if (v.getId() == R.id.vacances_checklist_back)
			if (currentStep == 0)
				getActivity().onBackPressed();
			else
				back();
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void back() {
		currentStep--;
		pager.setCurrentItem(currentStep, true);
	}


	/**
	 * Codes sent to the model: destination 1 sea, 2 mountain, 3 country; duration 1 short, 2 long;
	 * season 1 spring/summer, 2 fall/winter. The step advances after any click, even one from an
	 * id no case matches.
	 */
	@Override
	public void onChoiceClick(View v) {
		switch (v.getId()) {
		case R.id.checklist_destination_sea:
			ChecklistModel.getInstance().setDestination(1);
			break;

		case R.id.checklist_destination_mountain:
			ChecklistModel.getInstance().setDestination(2);
			break;

		case R.id.checklist_destination_country:
			ChecklistModel.getInstance().setDestination(3);
			break;

		case R.id.checklist_duration_short:
			ChecklistModel.getInstance().setDuration(1);
			break;

		case R.id.checklist_duration_long:
			ChecklistModel.getInstance().setDuration(2);
			break;

		case R.id.checklist_season_springsummer:
			ChecklistModel.getInstance().setSeason(1);
			break;

		case R.id.checklist_season_fallwinter:
			ChecklistModel.getInstance().setSeason(2);
			break;
		}

		currentStep++;
		pager.setCurrentItem(currentStep, true);
	}
	private class PagerChecklistAdapter extends PagerAdapter {
		private int[] steps;

		public PagerChecklistAdapter() {
			// Page order follows this array, with duration first. Index 3, the result layout, is
			// the position that instantiateItem and onPageSelected test for.
			steps = new int[]{R.layout.view_vacances_checklist_duration, R.layout.view_vacances_checklist_destination, R.layout.view_vacances_checklist_season, R.layout.view_vacances_checklist_result};
		}

		@Override
		public int getCount() {
			return steps.length;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ChecklistStep step;

			if (position == 3)
				step = new ChecklistResult(getActivity(), steps[position]);
			else
				step = new ChecklistStep(getActivity(), steps[position]);

			container.addView(step);
			// Each page reports choice clicks to this fragment. destroyItem clears the listener
			// when the page is removed.
			step.setClickListener(VacancesChecklist.this);

			return step;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ChecklistStep) object).setClickListener(null);
			container.removeView((ChecklistStep) object);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// The result view is found by id inside the pager and initialised each time it is shown,
		// so it reflects the latest choices.
		if (position == 3)
			((ChecklistResult) pager.findViewById(R.id.checklist_result_view)).init();
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
