/*
 * Shows the holidays menu and turns each of its two buttons into a state change on the
 * application's state manager: one state opens the checklist and the other opens the trunk game.
 * Other views fall through the switch untouched.
 */
package fr.obtetix.android.points.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.obtetix.android.points.app.R;
import fr.obtetix.dna.core.Application;

/**
 * Menu des vacances : la checklist ou le jeu du coffre
 */
public class Vacances extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vacances, container, false);
		v.findViewById(R.id.vacances_list_button).setOnClickListener(this);
		v.findViewById(R.id.vacances_trunk_button).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vacances_list_button:
			// ChecklistTest finds the fragment opened here under this same name, used as its tag.
			Application.getApplication().stateManager.setState("vacances_checklist");
			break;
		case R.id.vacances_trunk_button:
			Application.getApplication().stateManager.setState("vacances_trunk");
			break;
		}
	}
}
