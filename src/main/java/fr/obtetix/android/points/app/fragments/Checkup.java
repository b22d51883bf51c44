/*
 * Shows two buttons with HTML-formatted labels, and tapping one asks the shared state manager to
 * move to state "rv" or "certified".
 */
package fr.obtetix.android.points.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.obtetix.android.points.app.R;
import fr.obtetix.dna.core.Application;

public class Checkup extends Fragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_checkup, container, false);
		
		Button btnRV = (Button) v.findViewById(R.id.checkup_rv);
		// The label string is parsed as HTML and stored as spannable text so its markup shows in
		// the button.
		btnRV.setText(Html.fromHtml(getString(R.string.checkup_rv)), TextView.BufferType.SPANNABLE);
		btnRV.setOnClickListener(this);
		Button btnList = (Button) v.findViewById(R.id.checkup_list);
		btnList.setText(Html.fromHtml(getString(R.string.checkup_list)), TextView.BufferType.SPANNABLE);
		btnList.setOnClickListener(this);
		
		
		return v;
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by view id; any other id is ignored.
		switch (v.getId()) {
		case R.id.checkup_rv:
			Application.getApplication().stateManager.setState("rv");
			break;
		case R.id.checkup_list:
			Application.getApplication().stateManager.setState("certified");
			break;
			
		default:
			break;
		}
	}

}
