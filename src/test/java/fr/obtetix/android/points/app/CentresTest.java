/*
 * Exercises the centres section using the centre data the app loads and a GPS position simulated
 * through the LocationManager shadow. It covers the nearest-centres list, text search, the list
 * map and the centre map, load errors, the centre page actions, the services dialog, and the
 * certified list grouped by department. Map markers and the info window listener are read by
 * reflection from the map object. Every test starts from an empty CentresModel singleton, and the
 * controller is kept when a test must recreate the activity or run it through lifecycle steps.
 */
package fr.obtetix.android.points.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.android.points.app.fragments.Centre;
import fr.obtetix.android.points.app.fragments.Centres;
import fr.obtetix.android.points.app.fragments.Certified;
import fr.obtetix.android.points.app.fragments.RV;
import fr.obtetix.dna.commands.RESTCall;

@RunWith(RobolectricTestRunner.class)
public class CentresTest {

	private ActivityController<AppActivity> controller;
	private AppActivity app;

	/**
	 * Clears the shared model so that centres loaded in one test never reach the next.
	 */
	@Before
	public void emptyModel() {
		ReflectionHelpers.setStaticField(CentresModel.class, "instance", null);
	}

	private View root() {
		return app.getWindow().getDecorView();
	}

	private ListView list() {
		return (ListView) app.findViewById(R.id.centres_list);
	}

	private static Location at(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/** Centres section with the device at Paris' Place de la Bastille. */
	private void openNearest() {
		// The order matters: centres are awaited first, then the fix is sent, and the list's
		// visibility is awaited last, before any test reads rows.
		controller = Screens.launch("centres");
		app = controller.get();
		Screens.await(root(), () -> CentresModel.getInstance().hasCentres());
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(at(LocationManager.GPS_PROVIDER, 48.8532, 2.3692));
		Screens.await(root(), () -> list().getVisibility() == View.VISIBLE);
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so rows can be read without
	 * laying out the list.
	 */
	private String row(int position, int id) {
		View row = list().getAdapter().getView(position, null, list());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theNearestCentresShowWithTheirDistance() {
		openNearest();
		// The list holds 20 centres, and the loading indicator is hidden once they show.
		assertEquals(20, list().getAdapter().getCount());
		assertEquals(View.INVISIBLE, app.findViewById(R.id.centres_loader).getVisibility());
		assertEquals("Centre auto Bastille", row(0, R.id.centres_list_item_title));
		assertEquals("0,3 km", row(0, R.id.centres_list_item_distance));
		assertEquals("75011 Paris", row(0, R.id.centres_list_item_city));

		assertEquals("Centre auto Nation", row(1, R.id.centres_list_item_title));
		// Rows are ordered by distance from the fix, so position 19 is the farthest of the 20
		// shown.
		assertEquals("Centre auto Lille", row(19, R.id.centres_list_item_title));

		// The third row opens the centre page for that same centre.
		list().performItemClick(null, 2, 0);
		Screens.settle(root());
		assertTrue(Screens.shown(app) instanceof Centre);
		assertEquals("Centre auto Montparnasse", ((TextView) app.findViewById(R.id.centre_title)).getText().toString());
	}

	@Test
	public void searchFiltersByNameOrCityAndTheMapShowsTheListedCentres() {
		openNearest();
		EditText search = (EditText) app.findViewById(R.id.centres_search);
		// Three letters leave all 20 rows; the filter applies from the fourth letter, where a
		// single city match remains.
		search.setText("lyo");
		assertEquals(20, list().getAdapter().getCount());
		search.setText("lyon");
		assertEquals(1, list().getAdapter().getCount());
		search.setText("Bordeaux");
		// The brackets make leading or trailing spaces visible if the assertion fails.
		assertEquals("[Centre auto Bordeaux Lac]", "[" + row(0, R.id.centres_list_item_title) + "]");

		Button map = (Button) app.findViewById(R.id.centres_map_btn);
		// The button shows the map in place of the list and changes its label to Liste while the
		// map is shown.
		map.performClick();
		assertEquals("Liste", map.getText().toString());
		MapView mapView = (MapView) app.findViewById(R.id.centres_map);
		assertEquals(View.VISIBLE, mapView.getVisibility());
		GoogleMap googleMap = mapView.getMap();
		// With the search narrowed to one centre, the map carries that centre plus the user's
		// marker.
		List<Marker> markers = ReflectionHelpers.getField(googleMap, "markers");
		// the centre and the user
		assertEquals(2, markers.size());
		GoogleMap.OnInfoWindowClickListener listener = ReflectionHelpers.getField(googleMap, "infoWindowListener");
		// Markers follow list order, so the first marker's info window opens the filtered centre's
		// page.
		listener.onInfoWindowClick(markers.get(0));
		Screens.settle(root());
		assertEquals("Centre auto Bordeaux Lac", ((TextView) app.findViewById(R.id.centre_title)).getText().toString());

		app.onBackPressed();
		Screens.settle(root());
		// The field is looked up again after coming back rather than reusing the earlier
		// reference.
		search = (EditText) app.findViewById(R.id.centres_search);
		search.setText("");
		assertEquals(20, list().getAdapter().getCount());
		// A search with no match shows the empty-list view.
		search.setText("zzzz");
		assertEquals(View.VISIBLE, app.findViewById(R.id.centres_no_item).getVisibility());
	}

	/**
	 * Opens the requested map through its own button, either the list's map button or the centre
	 * page's map entry, checks that it is visible and returns its markers.
	 */
	private List<Marker> shownMarkers(int mapView) {
		app.findViewById(mapView == R.id.centres_map ? R.id.centres_map_btn : R.id.centre_info_map).performClick();
		Screens.settle(root());
		assertEquals(View.VISIBLE, app.findViewById(mapView).getVisibility());
		return ReflectionHelpers.getField(((MapView) app.findViewById(mapView)).getMap(), "markers");
	}

	private void back() {
		app.onBackPressed();
		Screens.settle(root());
	}

	@Test
	public void eachMapFollowsItsViewAndTheList() {
		openNearest();
		list().performItemClick(null, 0, 0);
		Screens.settle(root());
		back();
		// Visiting a centre and coming back must not leave the list map showing the centre page's
		// single marker.
		List<Marker> markers = shownMarkers(R.id.centres_map);
		// the 20 centres and the user
		assertEquals(21, markers.size());
		GoogleMap.OnInfoWindowClickListener listener = ReflectionHelpers.getField(((MapView) app.findViewById(R.id.centres_map)).getMap(), "infoWindowListener");
		// Marker 1 matches list row 1, the second-nearest centre.
		listener.onInfoWindowClick(markers.get(1));
		Screens.settle(root());
		assertEquals("Centre auto Nation", ((TextView) app.findViewById(R.id.centre_title)).getText().toString());

		app.findViewById(R.id.centre_rv_button).performClick();
		Screens.settle(root());
		back();
		// The centre page's own map holds a single marker, separate from the list map's 21.
		assertEquals(1, shownMarkers(R.id.centre_map).size());

		back();
		((EditText) app.findViewById(R.id.centres_search)).setText("zzzz");
		// the user only
		assertEquals(1, shownMarkers(R.id.centres_map).size());

		// After a pause, stop, restart and resume, the list map is hidden again and the button
		// reads Carte, so the map state is not kept across the restart.
		controller.pause().stop().restart().resume();
		Screens.settle(root());
		assertEquals(View.GONE, app.findViewById(R.id.centres_map).getVisibility());
		assertEquals("Carte", ((Button) app.findViewById(R.id.centres_map_btn)).getText().toString());
	}

	/**
	 * Each fragment receives a request to a port where nothing listens and must answer the failed
	 * call with the generic error toast.
	 */
	@Test
	public void aLoadErrorShowsAToast() {
		app = Screens.open("centres");
		Centres centres = (Centres) Screens.shown(app);
		// The Centres fragment itself is passed as the call's listener, so it is the fragment that
		// handles the failure.
		new RESTCall("http://localhost:1/", RESTCall.GET, null, centres).execute();
		Screens.await(root(), () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());

		// Clearing the toast record makes the second wait look for a new toast rather than pass on
		// the first one.
		ShadowToast.reset();
		app = Screens.open("checkup");
		app.findViewById(R.id.checkup_list).performClick();
		Screens.settle(root());
		new RESTCall("http://localhost:1/", RESTCall.GET, null, (Certified) Screens.shown(app)).execute();
		Screens.await(root(), () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCentrePageCallsGuidesAndBooks() {
		openNearest();
		// Centre auto Nation: 04.43.13.23.33, no revision
		list().performItemClick(null, 1, 0);
		Screens.settle(root());
		assertEquals("3 avenue du Trône", ((TextView) app.findViewById(R.id.centre_address)).getText().toString());
		assertEquals(View.INVISIBLE, app.findViewById(R.id.centre_info_centre).getVisibility());

		// Dialing uses ACTION_DIAL, which opens the dialer without placing the call, and the
		// number arrives with its dots removed.
		app.findViewById(R.id.centre_call_button).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0443132333", call.getDataString());

		// Directions open a maps URL that uses the simulated fix as the start and the centre's
		// coordinates as the destination.
		app.findViewById(R.id.centre_info_directions).performClick();
		Intent directions = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?saddr=48.8532,2.3692&daddr=48.848,2.396", directions.getDataString());

		app.findViewById(R.id.centre_info_map).performClick();
		Screens.settle(root());
		assertEquals(View.VISIBLE, app.findViewById(R.id.centre_map).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.centre_close_map).getVisibility());
		// The close button hides the map entirely, leaving it GONE rather than INVISIBLE.
		app.findViewById(R.id.centre_close_map).performClick();
		Screens.settle(root());
		assertEquals(View.GONE, app.findViewById(R.id.centre_map).getVisibility());

		// Booking from the centre page opens the form with this centre's id as the centre_id
		// argument, the path AppointmentTest follows from a known centre.
		app.findViewById(R.id.centre_rv_button).performClick();
		Screens.settle(root());
		assertTrue(Screens.shown(app) instanceof RV);
		assertEquals(104, Screens.shown(app).getArguments().getInt("centre_id"));
	}

	@Test
	public void thePictogramsDialogShowsTheCentreServices() {
		openNearest();
		list().performItemClick(null, 0, 0);
		Screens.settle(root());
		// The centre with id 101 is the nearest one, opened from row 0.
		CentreData bastille = CentresModel.getInstance().getCentre(101);
		LinearLayout icons = (LinearLayout) app.findViewById(R.id.centre_info_available);
		// Bastille: vehicle types, exhaust, revision
		assertEquals(3, icons.getChildCount());
		assertTrue(bastille.isRevision());
		assertEquals(View.VISIBLE, app.findViewById(R.id.centre_info_centre).getVisibility());

		// Tapping the icon row opens a dialog whose grid lists the same three services.
		icons.performClick();
		Screens.settle(root());
		Dialog pictos = ShadowDialog.getLatestDialog();
		assertTrue(pictos.isShowing());
		GridView grid = (GridView) pictos.findViewById(R.id.pictos_grid);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("Échappement", ((TextView) cell.findViewById(R.id.pictos_grid_item_text)).getText().toString());

		pictos.findViewById(R.id.pictos_close_btn).performClick();
		Screens.settle(root());
		assertFalse(pictos.isShowing());
		assertTrue(Screens.shown(app) instanceof Centre);

		// a turned screen restores the dialog with the centre's services
		icons.performClick();
		Screens.settle(root());
		// After recreate, the restored dialog is read again from ShadowDialog rather than through
		// the earlier reference.
		controller.recreate();
		GridView restored = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.pictos_grid);
		assertEquals(3, restored.getAdapter().getCount());
	}

	/**
	 * The certified list mixes department header rows with centre rows.
	 */
	@Test
	public void certifiedCentresAreGroupedByDepartment() {
		app = Screens.open("checkup");
		app.findViewById(R.id.checkup_list).performClick();
		Screens.settle(root());
		Screens.await(root(), () -> app.findViewById(R.id.certified_list).getVisibility() == View.VISIBLE);
		ListView certified = (ListView) app.findViewById(R.id.certified_list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < certified.getAdapter().getCount(); i++) {
			View row = certified.getAdapter().getView(i, null, certified);
			// A row is a header when its header text view is visible; otherwise the centre title
			// is read.
			int text = row.findViewById(R.id.certified_list_title_item_text).getVisibility() == View.VISIBLE
					? R.id.certified_list_title_item_text : R.id.certified_list_item_title;
			rows.append(((TextView) row.findViewById(text)).getText()).append('|');
		}
		// the Hauts-de-Seine and Bouches-du-Rhône have one revision centre each
		assertEquals("33 - GIRONDE|Centre auto Bordeaux Lac|Centre auto Mérignac|69 - RHÔNE|Centre auto Lyon Part-Dieu|"
				+ "Centre auto Villeurbanne|75 - PARIS|Centre auto Bastille|Centre auto Montparnasse|Centre auto Batignolles|", rows.toString());

		// Position 3 is a department header, so clicking it leaves the list on screen.
		certified.performItemClick(null, 3, 0);
		Screens.settle(root());
		assertEquals(certified, app.findViewById(R.id.certified_list));
		// Position 4 is the first centre under that header and opens its page.
		certified.performItemClick(null, 4, 0);
		Screens.settle(root());
		assertEquals("Centre auto Lyon Part-Dieu", ((TextView) app.findViewById(R.id.centre_title)).getText().toString());
		// no location yet, so no directions
		assertEquals(View.INVISIBLE, app.findViewById(R.id.centre_info_directions).getVisibility());
	}
}
