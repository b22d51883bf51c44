/*
 * Dialog that shows a grid of icons with captions for the services of one centre, looked up in
 * CentresModel through the "centre_id" argument. The centre is resolved both in setArguments and
 * again in onCreate. getAvailableIDs turns the centre's flags into indices, and the adapter uses
 * each index to pick an icon from the model's picto array and a caption from the
 * centre_info_available strings. Without a centre, all seven entries are shown.
 */
package fr.obtetix.android.points.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;

import java.util.ArrayList;
import java.util.List;

public class Pictos extends DialogFragment {
	
	/**
	 * Null when there is no "centre_id" or the model returns nothing for it; getAvailableIDs then
	 * lists every entry.
	 */
	private CentreData data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_theme);
		// A restored dialog gets its arguments back without setArguments, so the centre is looked up
		// again here.
		if(getArguments() != null && getArguments().containsKey("centre_id")){
			data = CentresModel.getInstance().getCentre(getArguments().getInt("centre_id"));
		}
	}
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Cleared first so that a centre from earlier arguments does not stay when the new bundle
		// has no id.
		data = null;
		if(args.containsKey("centre_id")){
			data = CentresModel.getInstance().getCentre(args.getInt("centre_id"));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_pictos, container, false);
		
		GridView grid = ((GridView) v.findViewById(R.id.pictos_grid));
		grid.setAdapter(new PictosAdapter());
		
		v.findViewById(R.id.pictos_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		return v;
	}
	
	/**
	 * Returns indices from 0 to 6 in ascending order; a centre with only freinage and clim set
	 * gives [2, 6].
	 */
	private List<Integer> getAvailableIDs() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if(data != null){
			if(data.isAmort()){
				ids.add(0);
			}
			// Index 1 covers several flags at once, so it is added a single time if any of the six
			// is set.
			if(data.isMoto() || data.isP44() || data.isPagri() || data.isPcam() || data.isPpl() || data.isPtour()){
				ids.add(1);
			}
			if(data.isFreinage()){
				ids.add(2);
			}
			if(data.isVidange()){
				ids.add(3);
			}
			if(data.isRevision()){
				ids.add(4);
			}
			if(data.isEchap()){
				ids.add(5);
			}
			if(data.isClim()){
				ids.add(6);
			}
		} else {
			ids.add(0);
			ids.add(1);
			ids.add(2);
			ids.add(3);
			ids.add(4);
			ids.add(5);
			ids.add(6);
		}
		
		return ids;
	}
	
	private class PictosAdapter extends BaseAdapter {
		
		private List<Integer> ids;
		private LayoutInflater inflater;
		
		public PictosAdapter() {
			ids = getAvailableIDs();
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return ids.size();
		}

		@Override
		public Object getItem(int position) {
			return ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every cell reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = inflater.inflate(R.layout.view_pictos_grid_item, null);
			}
				// The same index selects both the icon and the caption, so the picto array and the
				// string array must keep the same order and hold at least seven entries.
				int resID = CentresModel.getInstance().getAvailablePictos()[ids.get(position)];
				((ImageView) convertView.findViewById(R.id.pictos_grid_item_pic)).setImageResource(resID);
				String text = getResources().getStringArray(R.array.centre_info_available)[ids.get(position)];
				((TextView) convertView.findViewById(R.id.pictos_grid_item_text)).setText(text);
				
			return convertView;
		}
		
	}

}
