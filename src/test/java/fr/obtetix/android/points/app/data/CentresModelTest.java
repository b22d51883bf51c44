/*
 * Tests the centres model, a singleton that holds centres built from JSON. It sorts the twenty
 * nearest to a set location, searches name or city regardless of case, and groups certified
 * centres by department under a title row each. It also fills from the service through
 * CentresLoader. CentreData is checked for how it reads the service's fields and what it gives for
 * missing ones.
 */
package fr.obtetix.android.points.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fr.obtetix.android.points.app.commands.CentresLoader;
import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.dna.commands.RESTCall;

@RunWith(RobolectricTestRunner.class)
public class CentresModelTest {

	private CentresModel model;

	@Before
	public void emptyModel() {
		// Clears the singleton by reflection before each test, since getInstance would otherwise
		// return the model an earlier test filled.
		ReflectionHelpers.setStaticField(CentresModel.class, "instance", null);
		model = CentresModel.getInstance();
	}

	private static CentreData centre(int id, String name, String zip, String city, double latitude, boolean revision) throws Exception {
		// Uses the field names the service sends; latitude goes in as a string, longitude is fixed
		// at 2.0, and the revision flag is 1 or 0.
		return new CentreData(new JSONObject().put("gar_id_pk", id).put("gar_nom", name).put("gar_codepostal", zip).put("gar_ville", city)
				.put("gar_latitude", String.valueOf(latitude)).put("gar_longitude", "2.0").put("gar_revision", revision ? 1 : 0));
	}

	private static List<String> names(List<CentreData> centres) {
		List<String> names = new ArrayList<String>();
		for (CentreData centre : centres) {
			names.add(centre.getName());
		}
		return names;
	}

	@Test
	public void theTwentyNearestComeNearestFirst() throws Exception {
		// Added from 25 down to 1, so insertion order is the reverse of distance; centre i lies i
		// × 0.01 degrees of latitude north of the location.
		for (int i = 25; i > 0; i--) {
			model.addCentre(centre(i, "C" + i, "75001", "Paris", 48.0 + i * 0.01, false));
		}
		Location here = new Location("gps");
		here.setLatitude(48.0);
		here.setLongitude(2.0);
		model.setLocation(here);
		List<CentreData> nearest = model.getCentresFromLocation();
		// Only twenty of the twenty-five come back, nearest first, while getCentres keeps
		// insertion order with C25 first.
		assertEquals(20, nearest.size());
		assertEquals("C1", nearest.get(0).getName());
		assertEquals("C20", nearest.get(19).getName());
		// 0.01 degree of latitude is about 1.11 km, so the distance is given in kilometres.
		assertEquals(1.11, model.getDistanceFromLocation(nearest.get(0)), 0.01);
		assertEquals("C25", model.getCentres().get(0).getName());
	}

	@Test
	public void searchMatchesNameOrCityWhateverTheCase() throws Exception {
		model.addCentre(centre(1, "Centre Gare", "69003", "Lyon", 45.0, false));
		model.addCentre(centre(2, "Centre Lyonnais", "13008", "Marseille", 43.0, false));
		model.addCentre(centre(3, "Centre Prado", "13008", "Marseille", 43.0, false));
		// "LYON" finds Centre Gare by its city and Centre Lyonnais by its name, in insertion
		// order; an empty query matches all three.
		assertEquals("[Centre Gare, Centre Lyonnais]", names(model.searchCentres("LYON")).toString());
		assertEquals("[Centre Prado]", names(model.searchCentres("prado")).toString());
		assertEquals(3, model.searchCentres("").size());
	}

	@Test
	public void certifiedCentresKeepDepartmentsWithTwoInTheirOrder() throws Exception {
		// Indexed by department number: 96 slots cover 0 to 95, and only 13, 69 and 75 are named
		// here.
		String[] departments = new String[96];
		departments[13] = "Bouches-du-Rhône";
		departments[69] = "Rhône";
		departments[75] = "Paris";
		model.addCentre(centre(1, "Paris 1", "75001", "Paris", 48.0, true));
		model.addCentre(centre(2, "Lyon 1", "69001", "Lyon", 45.0, true));
		model.addCentre(centre(3, "Marseille 1", "13001", "Marseille", 43.0, true));
		model.addCentre(centre(4, "Paris 2", "75002", "Paris", 48.0, true));
		model.addCentre(centre(5, "Lyon 2", "69002", "Lyon", 45.0, true));
		model.addCentre(centre(6, "Lyon 3", "69003", "Lyon", 45.0, false));
		model.addCentre(centre(7, "Nowhere", "", "", 0.0, true));
		// Marseille has a single certified centre and its department is left out, as are Lyon 3,
		// which isn't certified, and the centre with no zip. Departments come in number order,
		// each led by a title row.
		assertEquals("[69 - Rhône, Lyon 1, Lyon 2, 75 - Paris, Paris 1, Paris 2]", names(model.getCertifiedCentres(departments)).toString());
		assertTrue(model.getCertifiedCentres(departments).get(0).isListTitle());
	}

	@Test
	public void centreDataReadsFlagsOnlyWhenOneAndDefaultsTheRest() throws Exception {
		// Only the value 1 sets a flag: gar_amort at 2 reads false, and an absent gar_revision
		// reads false too.
		CentreData data = new CentreData(new JSONObject().put("gar_clim", 1).put("gar_amort", 2).put("gar_latitude", "45.5"));
		assertTrue(data.isClim());
		assertFalse(data.isAmort());
		assertFalse(data.isRevision());
		// A missing name reads as "", a missing id as 0 and a missing longitude as 0.0.
		assertEquals("", data.getName());
		assertEquals(0, data.getId());
		assertEquals(45.5, data.getLocation().getLatitude(), 0);
		assertEquals(0.0, data.getLocation().getLongitude(), 0);
		// The title pads the department number to two digits, so 5 gives "05 - Hautes-Alpes".
		assertEquals("05 - Hautes-Alpes", new CentreData(5, "Hautes-Alpes").getName());
		assertEquals("75 - Paris", new CentreData(75, "Paris").getName());
	}

	@Test
	public void theLoaderAddsEveryCentreOfTheServiceArray() throws Exception {
		// A one-slot array lets the anonymous listener hand back the result, since a captured
		// local must be effectively final.
		final JSONObject[] result = new JSONObject[1];
		new CentresLoader(new RESTCall.RESTCallListener() {
			public void onResult(JSONObject json) {
				result[0] = json;
			}

			public void onError(String error) {
			}
		}).execute();
		// Polls for up to about ten seconds, idling the main looper each time so a result
		// delivered through it can arrive.
		for (int i = 0; i < 100 && result[0] == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// The loader hands the service's JSON to the listener and also adds all 27 of its centres
		// to the model singleton.
		assertEquals(27, result[0].getJSONArray("json").length());
		assertEquals(27, model.getCentres().size());
		CentreData bastille = model.getCentre(101);
		assertEquals("Centre auto Bastille", bastille.getName());
		assertEquals("01.40.10.20.30", bastille.getPhone());
		// Flags as read from the stub service for centre 101: revision and echap set, clim not.
		assertTrue(bastille.isRevision() && bastille.isEchap() && !bastille.isClim());
		assertEquals(2.373, bastille.getLocation().getLongitude(), 0);
	}
}
