package fr.obtetix.android.points.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.dna.core.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Affiche la fiche d'un centre.
 */
public class Centre extends Fragment implements View.OnClickListener{
	
	/** Donnees du centre. */
	private CentreData data;

	/** Carte. */
	private GoogleMap map;
	
	/** Vue de la carte. */
	private MapView mapView;
	
	/** Animation d'ouverture de la carte. */
	private Animation openMap;
	
	/** Animation de fermeture de la carte. */
	private Animation closeMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is kept across configuration changes, so data and the animations
		// outlive a recreated view and onCreate is not called again for the same instance.
		setRetainInstance(true);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		
		// Arguments must not be null here. The centre is looked up as soon as arguments are set,
		// before any view exists.
		if(args.containsKey("centre_id")){
			data = CentresModel.getInstance().getCentre(args.getInt("centre_id"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no centre_id argument, the model's current centre is shown instead.
		if(data == null){
			data = CentresModel.getInstance().getCentre(CentresModel.getInstance().getCurrentCentre());
		}
		
		View v = inflater.inflate(R.layout.fragment_centre, container, false);
		
		v.findViewById(R.id.centre_back).setOnClickListener(this);
		
		((TextView)v.findViewById(R.id.centre_title)).setText(data.getName());
		
		// INVISIBLE rather than GONE keeps the space of the distance field when no location is
		// known.
		if(CentresModel.getInstance().getLocation() != null){
			v.findViewById(R.id.centre_distance).setVisibility(View.VISIBLE);
			((TextView)v.findViewById(R.id.centre_distance)).setText(getString(R.string.centres_list_item_distance, CentresModel.getInstance().getDistanceFromLocation(data)));
		} else {
			v.findViewById(R.id.centre_distance).setVisibility(View.INVISIBLE);
		}
		
		((TextView)v.findViewById(R.id.centre_address)).setText(data.getAddress1());
		((TextView)v.findViewById(R.id.centre_city)).setText(data.getZip() + " " + data.getCity());
		
		Button btnRV = (Button)v.findViewById(R.id.centre_rv_button);
		// The label resource holds HTML markup, rendered through Html.fromHtml.
		btnRV.setText(Html.fromHtml(getString(R.string.centre_rv_button)));
		btnRV.setOnClickListener(this);
		
		v.findViewById(R.id.centre_call_button).setOnClickListener(this);
		
		((TextView)v.findViewById(R.id.centre_info_schedule)).setText(data.getSchedule());
		((TextView)v.findViewById(R.id.centre_info_phone)).setText(data.getPhone());
		
		v.findViewById(R.id.centre_info_map).setOnClickListener(this);
		v.findViewById(R.id.centre_info_directions).setOnClickListener(this);
		// Directions start from the user's location, so the button shows only when it is known.
		v.findViewById(R.id.centre_info_directions).setVisibility(CentresModel.getInstance().getLocation() != null ? View.VISIBLE : View.INVISIBLE);
		
		((TextView)v.findViewById(R.id.centre_info_centre)).setText(Html.fromHtml(getString(R.string.centre_info_centre)));
		v.findViewById(R.id.centre_info_centre).setVisibility(data.isRevision() ? View.VISIBLE : View.INVISIBLE);
		
		// Icons are added in the order returned by getAvailableIDs, and each ID must be a valid
		// index into getAvailableSmallPictos.
		LinearLayout holder = (LinearLayout)v.findViewById(R.id.centre_info_available);
		List<Integer> ids = getAvailableIDs();
		for(Integer id : ids){
			ImageView img = new ImageView(getActivity());
			img.setImageDrawable(getResources().getDrawable(CentresModel.getInstance().getAvailableSmallPictos()[id]));
			holder.addView(img);
		}
		
		// Tapping the icon strip opens the "pictos" state for this centre, using the same
		// centre_id key.
		holder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putInt("centre_id", data.getId());
				Application.getApplication().stateManager.setState("pictos", args);
			}
		});
		
		// The MapView of an earlier view is destroyed before the new one replaces it.
		if(mapView != null){
			mapView.onDestroy();
		}
		mapView = (MapView)v.findViewById(R.id.centre_map);
		// The MapView needs onCreate forwarded before any other lifecycle call. It starts hidden
		// until the map button is pressed.
		mapView.onCreate(savedInstanceState);
		mapView.setVisibility(View.GONE);
		
		// The close button stays hidden until the open animation ends. It hides itself at once on
		// click, and the map is only set to GONE when the close animation ends.
		final Button btnClose = (Button)v.findViewById(R.id.centre_close_map);
		btnClose.setVisibility(View.GONE);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnClose.setVisibility(View.GONE);
				mapView.startAnimation(closeMap);
			}
		});
		
		openMap = AnimationUtils.loadAnimation(getActivity(), R.anim.open_map);
		openMap.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				btnClose.setVisibility(View.VISIBLE);
			}
		});
		
		closeMap = AnimationUtils.loadAnimation(getActivity(), R.anim.close_map);
		closeMap.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mapView.setVisibility(View.GONE);
			}
		});
		
		// Each new view sets up the map of its own MapView.
		map = null;
		initMap();
		
		return v;
	}
	
	/**
	 * Initialise la carte.
	 */
	private void initMap(){
		// The map is set up once for each view. getMap() can return null if the map is not ready
		// yet, in which case onResume calls this again to retry.
		if(map == null) {
			map = mapView.getMap();
			
			if(map != null){
				LatLng position = new LatLng(data.getLocation().getLatitude(), data.getLocation().getLongitude());
				
				MarkerOptions marker = new MarkerOptions();
				marker.position(position);
				marker.title(data.getName());
				marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.centre_map_marker));
				map.addMarker(marker);
				
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(position , 15.0f));
			}
		}
	}
	
	/**
	 * Recupere les IDs des services disponibles dans le model et renvoie la liste des ID correspondants.
	 * 
	 * @return La liste des ID des services disponibles.
	 */
	private List<Integer> getAvailableIDs(){
		// Each ID is a fixed index into the model's small picto array, and the list is ascending
		// with no duplicates (at most 7 entries). Any of the six vehicle-type flags maps to the
		// single ID 1, so a centre with several of them still shows one icon.
		List<Integer> ids = new ArrayList<Integer>();
		
		if(data.isAmort()){
			ids.add(0);
		}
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
		
		return ids;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.centre_back:
				getActivity().onBackPressed();
			break;
			
			case R.id.centre_rv_button:
				Bundle args = new Bundle();
				args.putInt("centre_id", data.getId());
				
				Application.getApplication().stateManager.setState("rv", args);
			break;
			
			case R.id.centre_call_button:
				// Dots, spaces and hyphens are removed, so "01.23 45-67" becomes "tel:01234567".
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				String phone = "tel:" + data.getPhone().replace(".", "").replace(" ", "").replace("-", "");
				Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
				startActivity(call);
			break;

			case R.id.centre_info_map:
				// The view is made visible before the animation starts, otherwise the opening
				// animation would not be seen.
				mapView.setVisibility(View.VISIBLE);
				mapView.startAnimation(openMap);
			break;
			
			case R.id.centre_info_directions:
				// The model's current location is the start point; the button shows only when it is
				// known. The format arguments are start latitude and longitude, then destination
				// latitude and longitude.
				String sLat = String.valueOf(CentresModel.getInstance().getLocation().getLatitude()).replace(",", ".");
				String sLon = String.valueOf(CentresModel.getInstance().getLocation().getLongitude()).replace(",", ".");
				String dLat = String.valueOf(data.getLocation().getLatitude()).replace(",", ".");
				String dLon = String.valueOf(data.getLocation().getLongitude()).replace(",", ".");
				
				String url = getString(R.string.google_directions, sLat, sLon, dLat, dLon);
				
				Intent directions = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				getActivity().startActivity(directions);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// mapView is null until a view has been created, so lifecycle calls are forwarded only
		// when it exists.
		if(mapView != null){
			mapView.onResume();
			initMap();
		}
	}
	
	@Override
	public void onPause() {
		// The MapView is paused before the fragment's own pause.
		if(mapView != null){
			mapView.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if(mapView != null){
			mapView.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(mapView != null){
			mapView.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onLowMemory() {
		if(mapView != null){
			mapView.onLowMemory();
		}
		super.onLowMemory();
	}	
	

}
