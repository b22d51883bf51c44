/*
 * Shows a list of centres drawn from the shared CentresModel, with section title rows between
 * groups of centres, and opens a centre's page when one of its rows is tapped. On each resume it
 * either starts a CentresLoader or, if the model already holds centres, calls onResult directly.
 * onResult is the single point where the list becomes visible and gets a fresh adapter. The
 * adapter reads the model at the moment it is built, so the load must have filled the model first.
 * onPause cancels a loader that is still running.
 */
package fr.obtetix.android.points.app.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.commands.CentresLoader;
import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.dna.commands.RESTCall;
import fr.obtetix.dna.core.Application;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class Certified extends Fragment implements RESTCall.RESTCallListener, AdapterView.OnItemClickListener{
	
	/**
	 * Holds the task started in onResume, which lets onPause cancel it; it stays null when the
	 * model already had centres.
	 */
	private CentresLoader loader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_certified, container, false);
		
		v.findViewById(R.id.certified_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The progress view is shown on every resume, even when data exists; in that case the
		// onResult call below switches it straight back.
		getView().findViewById(R.id.certified_list).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.certified_progress).setVisibility(View.VISIBLE);
		if(!CentresModel.getInstance().hasCentres()){
			loader = new CentresLoader(this);
			loader.execute();
		} else {
			// The callback is reused with a null result because onResult ignores its argument and
			// rebuilds the list from the model.
			onResult(null);
		}
	}

	@Override
	public void onResult(JSONObject result) {
		// A new adapter is built on each call, so the list reflects whatever the model holds at
		// this moment.
		getView().findViewById(R.id.certified_list).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.certified_progress).setVisibility(View.INVISIBLE);
		((ListView) getView().findViewById(R.id.certified_list)).setAdapter(new CertifiedAdapter());
		((ListView) getView().findViewById(R.id.certified_list)).setOnItemClickListener(this);
	}

	/**
	 * A load error hides the progress indicator and shows a toast; the next resume loads again.
	 */
	@Override
	public void onError(String error) {
		getView().findViewById(R.id.certified_progress).setVisibility(View.INVISIBLE);
		Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Rows are the model's certified centres, taken from the model once when the adapter is built;
	 * entries flagged as list titles act as section headers within the same list.
	 */
	private class CertifiedAdapter extends BaseAdapter {
		
		private ArrayList<CentreData> data;
		private LayoutInflater inflater;
		
		public CertifiedAdapter() {
			// The certified_dep string array resource is passed to the model as the input for
			// choosing and grouping centres.
			data = CentresModel.getInstance().getCertifiedCentres(
					getActivity().getResources().getStringArray(R.array.certified_dep));
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CentreData centre = data.get(position);
			// A recycled row may last have shown the other kind of entry, so both branches set the
			// visibility of both the title and the container every time.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.view_certified_list_item, null);
			}
			
			if(centre.isListTitle()){
				convertView.findViewById(R.id.certified_list_title_item_text).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.certified_list_item_container).setVisibility(View.GONE);
				((TextView) convertView.findViewById(R.id.certified_list_title_item_text)).setText(
						centre.getName().toUpperCase(Locale.FRENCH));
			} else {
				convertView.findViewById(R.id.certified_list_title_item_text).setVisibility(View.GONE);
				convertView.findViewById(R.id.certified_list_item_container).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.certified_list_item_title)).setText(centre.getName());
				((TextView) convertView.findViewById(R.id.certified_list_item_address)).setText(centre.getAddress1());
				((TextView) convertView.findViewById(R.id.certified_list_item_city)).setText(centre.getZip() + " " + centre.getCity());
				((TextView) convertView.findViewById(R.id.certified_list_item_phone)).setText(centre.getPhone());
				// no separator after the last item of a section
				if(position + 1 >= data.size() || data.get(position + 1).isListTitle()){
					// For [title, c1, c2, title, c3], c2 at position 2 sees a title at 3 and c3 at
					// position 4 has 5 >= size 5, so both hide the dash; c1 shows it.
					convertView.findViewById(R.id.certified_list_item_dash).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.certified_list_item_dash).setVisibility(View.VISIBLE);
				}
			}
			
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		CentreData data = (CentreData) parent.getAdapter().getItem(position);
		// Tapping a section title does nothing.
		if(!data.isListTitle()){
			Bundle args = new Bundle();
			args.putInt("centre_id", data.getId());
			// The centre is passed by id under "centre_id", the same key that Pictos and RV read
			// in setArguments.
			Application.getApplication().stateManager.setState("centre", args);
		}
	}

	@Override
	public void onPause() {
		// A load that is still running is cancelled here; the next onResume starts another if the
		// model is still empty.
		if(loader != null && loader.getStatus() == AsyncTask.Status.RUNNING){
			loader.cancel(true);
		}
		super.onPause();
	}
	
}
