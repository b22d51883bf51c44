/*
 * Shows the centres as a list and as a map, found by the search text or ordered by the user's
 * location. Each onResume hides the list and map, starts network location updates, and either runs
 * CentresLoader or, when the shared CentresModel already holds centres, calls onResult(null) at
 * once. onResult enables the search field and either builds the list or, while no location is
 * known, switches the updates to GPS. Each location fix is stored in the model and rebuilds the
 * list, and every list rebuild also redraws the map markers. Picking a centre from a row or from a
 * marker's info window moves to the "centre" state, or to "rv_infos" when the fragment was opened
 * with select_centre.
 */
package fr.obtetix.android.points.app.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.commands.CentresLoader;
import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.dna.commands.RESTCall;
import fr.obtetix.dna.core.Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Affiche la liste des centres, filtre selon les criteres de recherche.
 */
public class Centres extends Fragment implements RESTCall.RESTCallListener, LocationListener, AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, GoogleMap.OnInfoWindowClickListener{
	/** Adapteur contenant la liste des centres. */
	private CentresAdapter adapter;
	
	/** Donnees. */
	private List<CentreData> data;
	
	/** Filtre, champ de recherche. */
	private EditText search;
	
	/** Chargeur des centres. */
	private CentresLoader loader;
	
	/** Selection d un centre. */
	private boolean selectCentre;
	
	/** Carte. */
	private GoogleMap map;
	
	/** Google map view. */
	private MapView mapView;
	
	/** doit on afficher la carte ? par defaut, non afficher. */
	private boolean isMapDisplayed;
	
	/** bouton d'affichage de la carte. */
	private Button btnMap;
	
	/** Liste des marqueurs. */
	private List<Marker> markers;
	
	/** Gestionnaire de localisation. */
	private LocationManager locationManager;
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		
		// Only a true flag sets selectCentre, so a false or missing key leaves it as it was, false
		// by default.
		if(args.containsKey("select_centre") && args.getBoolean("select_centre")){
			selectCentre = true;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// MapsInitializer.initialize prepares the Maps library before BitmapDescriptorFactory is
		// used in updateMap.
		MapsInitializer.initialize(getActivity());
		
		// mapView is assigned only in onCreateView, so on a new instance this branch is skipped
		// and onCreateView passes the saved state to the MapView itself.
		if(mapView != null){
			mapView.onCreate(savedInstanceState);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_centres, container, false);
		
		search = ((EditText)v.findViewById(R.id.centres_search));
		search.addTextChangedListener(this);
		search.setOnEditorActionListener(this);
		
		btnMap = (Button)v.findViewById(R.id.centres_map_btn);
		btnMap.setOnClickListener(this);
		
		v.findViewById(R.id.centres_no_item).setVisibility(View.GONE);
		
		mapView = (MapView)v.findViewById(R.id.centres_map);
		mapView.setDrawingCacheEnabled(true);
		mapView.buildDrawingCache();
		mapView.onCreate(savedInstanceState);
		// The map starts hidden and is shown only by the map button; onResume hides it again.
		mapView.setVisibility(View.GONE);
		
		// Each new view sets up the map of its own MapView.
		map = null;
		initMap();
		
		((ListView)v.findViewById(R.id.centres_list)).setOnItemClickListener(this);

		return v;
	}
	
	/**
	 * Initialise la carte.
	 */
	private void initMap(){
		// When no map is held yet it is fetched from the current mapView; both branches then
		// redraw the markers from data.
		if(map == null) {
			map = mapView.getMap();
			
			updateMap();
		} else {
			updateMap();
		}
	}
	
	/**
	 * Met a jour la carte.
	 */
	private void updateMap(){
		try{
		if(map != null){
			// Clearing removes every earlier marker, the user's position marker included, so each
			// redraw starts from an empty map.
			map.clear();
		}
		
		if(data != null){
			// Markers are added in the same order as data, so markers.get(i) belongs to
			// data.get(i); onInfoWindowClick depends on this.
			markers = new ArrayList<Marker>();
			
			for(CentreData centre : data){
				MarkerOptions marker = new MarkerOptions();
				marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.centre_map_marker));
				marker.title(centre.getName());
				marker.snippet(centre.getAddress1() + "\n" + centre.getZip() + " " + centre.getCity());
				marker.position(new LatLng(centre.getLocation().getLatitude(), centre.getLocation().getLongitude()));
				markers.add(map.addMarker(marker));
			}
			
			map.setOnInfoWindowClickListener(this);
			
			Location loc = CentresModel.getInstance().getLocation();
			// With a known location the camera centres on the user at zoom 10 and a default marker
			// is added there; without one the camera is left where it was.
			if(loc != null){
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()) , 10f));
				map.addMarker(new MarkerOptions().position(new LatLng(loc.getLatitude(), loc.getLongitude())));
			}
		}
		}catch(Exception e){}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts on the list view with search and the map button disabled and the
		// loader shown; onResult enables search and updateList enables the map button once it has
		// data.
		isMapDisplayed = false;
		mapView.setVisibility(View.GONE);
		btnMap.setText(R.string.centres_map);
		mapView.onResume();
		search.setEnabled(false);
		btnMap.setEnabled(false);
		getView().findViewById(R.id.centres_list).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.centres_loader).setVisibility(View.VISIBLE);
		
		locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		// (long) 10e3 is 10000 ms, so the network provider reports at most every 10 seconds and
		// after a move of at least 100 meters.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, (long) 10e3, 100, this);

		// Centres are loaded once into the singleton model; later resumes skip the loader and call
		// onResult(null), whose argument this class does not read.
		if(!CentresModel.getInstance().hasCentres()){
			loader = new CentresLoader(this);
			loader.execute();
		} else {
			onResult(null);
		}
	}

	@Override
	public void onResult(JSONObject result) {
		search.setEnabled(true);
		
		// Without a known location the network updates are replaced by GPS updates and the list is
		// built only when a fix reaches onLocationChanged.
		if(CentresModel.getInstance().getLocation() == null){
			locationManager.removeUpdates(this);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, (long) 10e3, 100, this);
		} else {
			updateList();
		}
	}
	
	/**
	 * Met a jour la liste des centres.
	 */
	private void updateList(){
		((ListView)getView().findViewById(R.id.centres_list)).setAdapter(null);
		
		if(data != null){
			data.clear();
		}
		
		// More than 3 characters searches the text: "Lyon" searches, "Lyo" does not. With 3 or
		// fewer, centres come from the location; if none is known, data stays as it was, either
		// null or the list just cleared.
		if(search.getText().length() > 3){
			data = CentresModel.getInstance().searchCentres(search.getText().toString());
		} else {
			if(CentresModel.getInstance().getLocation() != null){
				data = CentresModel.getInstance().getCentresFromLocation();
			}
		}
		
		// The map follows the list, even an empty one.
		initMap();
		
		// Returning here, before any list is made, leaves the list hidden, the loader visible and the
		// map button unchanged; an empty list shows the no-item message.
		if(data == null){
			return;
		}

		btnMap.setEnabled(true);
		
		getView().findViewById(R.id.centres_list).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.centres_loader).setVisibility(View.INVISIBLE);
		
		adapter = new CentresAdapter();
		((ListView)getView().findViewById(R.id.centres_list)).setAdapter(adapter);
		
		// The no-item message shows only when the built list is empty.
		getView().findViewById(R.id.centres_no_item).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This local data hides the field; the centre is read through the adapter at the clicked
		// position.
		CentreData data = (CentreData)adapter.getItem(position);
		onItemSelected(data);
	}
	
	/**
	 * Fonction appellee quand un centre a ete selectionne.
	 * 
	 * @param centreData Le centre qui a etee selectionne.
	 */
	private void onItemSelected(CentreData centreData){
		Bundle args;
		
		// In selection mode the fragment's own argument bundle is passed on, so whatever the
		// caller put in it reaches "rv_infos" together with the chosen centre_id.
		if(selectCentre){
			args = getArguments();
		} else {
			args = new Bundle();
		}
		
		args.putInt("centre_id", centreData.getId());
		Application.getApplication().stateManager.setState(selectCentre ? "rv_infos" : "centre", args);
	}

	@Override
	public void onError(String error) {
		Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// The fix is stored in the shared CentresModel, where Centre also reads it for distances
		// and directions.
		CentresModel.getInstance().setLocation(location);
		updateList();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void afterTextChanged(Editable edit) {
		// The list is rebuilt only when the text is empty, which goes back to location order, or
		// longer than 3 characters, which searches; typing the 1st to 3rd character keeps the list
		// shown.
		if(search.getText().length() > 3 || search.getText().length() == 0){
			updateList();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

		
	/**
	 * Adapteur pour la liste des centres.
	 */
	private class CentresAdapter extends BaseAdapter{
		/** Inflateur. */
		private LayoutInflater inflater;
		
		/**
		 * Constructeur, initialise.
		 */
		public CentresAdapter() {
			inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// The adapter reads the fragment's data field directly, and updateList makes a new
			// adapter for each rebuild.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null){
				view = inflater.inflate(R.layout.view_centres_list_item, null);
			}
			
			CentreData centre = data.get(position);
			
			// Rows are recycled, so the top decoration is set both ways: shown only on the first
			// row, hidden on all others.
			if(position > 0){
				view.findViewById(R.id.centres_list_item_top).setVisibility(View.INVISIBLE);
			} else {
				view.findViewById(R.id.centres_list_item_top).setVisibility(View.VISIBLE);
			}
			
			String latitude = String.valueOf(centre.getLocation().getLatitude()).replace(",", ".");
			String longitude = String.valueOf(centre.getLocation().getLongitude()).replace(",", ".");
			String url = getString(R.string.google_minimap, latitude, longitude);
			
			// The row's minimap image is requested from a URL built from the centre's coordinates,
			// through the application's shared images loader.
			Application.getApplication().imagesLoader.loadImage(url, ((ImageView)view.findViewById(R.id.centres_list_item_minimap)));
			
			((TextView)view.findViewById(R.id.centres_list_item_title)).setText(centre.getName());
			
			if(CentresModel.getInstance().getLocation() != null){
				view.findViewById(R.id.centres_list_item_distance).setVisibility(View.VISIBLE);
				float distance = CentresModel.getInstance().getDistanceFromLocation(centre);
				((TextView)view.findViewById(R.id.centres_list_item_distance)).setText(getString(R.string.centres_list_item_distance, distance));
			} else {
				view.findViewById(R.id.centres_list_item_distance).setVisibility(View.INVISIBLE);
			}
			
			((TextView)view.findViewById(R.id.centres_list_item_address)).setText(centre.getAddress1());
			((TextView)view.findViewById(R.id.centres_list_item_city)).setText(centre.getZip() + " " + centre.getCity());
			
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		// Each press toggles the view, and the button's label names the view the next press will
		// switch to.
		isMapDisplayed = !isMapDisplayed;
		btnMap.setText(isMapDisplayed ? getString(R.string.centres_list) : getString(R.string.centres_map));
		
		// The map is made visible in both directions so the fade-out can be seen; it is hidden
		// only when that fade-out ends.
		mapView.setVisibility(View.VISIBLE);
		mapView.buildDrawingCache();
		
		Animation anim = AnimationUtils.loadAnimation(getActivity(), isMapDisplayed ? android.R.anim.fade_in : android.R.anim.fade_out);
		
		if(!isMapDisplayed){
			anim.setAnimationListener(new Animation.AnimationListener() {
				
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
		}
		
		mapView.startAnimation(anim);
	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent event) {
		boolean returnValue = false;
        
        // Only the search action hides the keyboard and consumes the event; other actions return
        // false and keep the default handling.
        if (action == EditorInfo.IME_ACTION_SEARCH) {
       	 	InputMethodManager inputMgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            returnValue = true;
        }
        
        return returnValue;
	}
	
	@Override
	public void onPause() {
		// The loader is cancelled and location updates are stopped while paused; onResume starts
		// both again as needed.
		mapView.onPause();
		
		if(loader != null){
			loader.cancel(true);
		}

		if(locationManager != null){
			locationManager.removeUpdates(this);
		}
		super.onPause();
	}
	
	// A fragment restored on the back stack has no view, and no map view, until it shows.
	@Override
	public void onDestroy() {
		if(mapView != null){
			mapView.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		if(mapView != null){
			mapView.onLowMemory();
		}
		super.onLowMemory();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(mapView != null){
			mapView.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The clicked marker's index in markers picks the centre at the same index in data, since
		// updateMap built both in the same order.
		CentreData centre = data.get(markers.indexOf(marker));
		onItemSelected(centre);
	}
}
