/*
 * Inflates an information screen whose two text views show HTML from string resources, and only
 * the first of them is made to respond to link taps.
 */
package fr.obtetix.android.points.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.obtetix.android.points.app.R;

public class Infos extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// LinkMovementMethod is set only on infos_produced, which is what lets its links respond
		// to taps; the email text gets formatting alone.
		View v = inflater.inflate(R.layout.fragment_infos, container, false);
		
		((TextView) v.findViewById(R.id.infos_produced)).setText(Html.fromHtml(getString(R.string.infos_produced)));
		((TextView) v.findViewById(R.id.infos_produced)).setMovementMethod(LinkMovementMethod.getInstance());
		
		((TextView) v.findViewById(R.id.infos_email)).setText(Html.fromHtml(getString(R.string.infos_email)));
		
		return v;
	}
	
}
