/*
 * Bar of five tab buttons that switches the app's section by naming a state on the application's
 * state manager. btns is filled in onCreateView, so select works only after the view exists. The
 * highlight is not changed by a click; the owner sets it through select.
 */
package fr.obtetix.android.points.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fr.obtetix.android.points.app.R;
import fr.obtetix.dna.core.Application;

import java.util.ArrayList;

public class Tabs extends Fragment implements View.OnClickListener {
	private ArrayList<Button> btns;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs, container, false);

		btns = new ArrayList<Button>();
		btns.add((Button) v.findViewById(R.id.tab_vacances));
		btns.add((Button) v.findViewById(R.id.tab_centres));
		btns.add((Button) v.findViewById(R.id.tab_news));
		btns.add((Button) v.findViewById(R.id.tab_checkup));
		btns.add((Button) v.findViewById(R.id.tab_rv));

		for (Button button : btns)
			button.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected does nothing, so the current section is not
		// re-entered.
		if (!v.isSelected()) {
			switch (v.getId()) {
			case R.id.tab_vacances:
				Application.getApplication().stateManager.setState("vacances");
				break;

			case R.id.tab_centres:
				Application.getApplication().stateManager.setState("centres");
				break;

			case R.id.tab_news:
				Application.getApplication().stateManager.setState("news");
				break;

			case R.id.tab_checkup:
				Application.getApplication().stateManager.setState("checkup");
				break;

			case R.id.tab_rv:
				Application.getApplication().stateManager.setState("rv");
				break;
			}
		}
	}

	/**
	 * Selects only the button whose id matches and clears all the others. An id matching no tab
	 * clears every highlight.
	 */
	public void select(int id) {
		for (Button button : btns)
			button.setSelected((button.getId() == id));
	}
}
