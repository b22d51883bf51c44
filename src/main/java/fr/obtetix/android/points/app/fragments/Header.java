/*
 * Inflates the header layout and handles its two buttons. Home asks the host activity to go home,
 * and info switches the application's state manager to the "infos" state. Clicks on any other view
 * fall through the switch and do nothing.
 */
package fr.obtetix.android.points.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.obtetix.android.points.app.AppActivity;
import fr.obtetix.android.points.app.R;
import fr.obtetix.dna.core.Application;

/**
 * En-tête de l'application : retour à l'accueil et informations
 */
public class Header extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_header, container, false);
		v.findViewById(R.id.header_home).setOnClickListener(this);
		v.findViewById(R.id.header_info).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_home:
			((AppActivity) getActivity()).goHome();
			break;
		case R.id.header_info:
			Application.getApplication().stateManager.setState("infos");
			break;
		}
	}
}
