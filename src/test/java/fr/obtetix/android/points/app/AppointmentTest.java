/*
 * Drives the appointment flow through the real activity under Robolectric. The checkup screen
 * opens the request form; a valid form leads to the centre list, or straight to the details screen
 * when a centre id is passed in; submitting the details starts a mail intent. Every test clears
 * the CentresModel singleton first. Each click is followed by Screens.settle on the window's root
 * view before anything is checked, and Screens.await is used where a result arrives later, such as
 * loaded centres.
 */
package fr.obtetix.android.points.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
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
import fr.obtetix.android.points.app.fragments.Centres;
import fr.obtetix.android.points.app.fragments.Certified;
import fr.obtetix.android.points.app.fragments.RV;
import fr.obtetix.android.points.app.fragments.RVInfos;
import fr.obtetix.android.points.app.views.Spinner;
import fr.obtetix.dna.core.Application;
import fr.obtetix.dna.utils.FormChecker;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

	private AppActivity app;

	/**
	 * Resets the static instance field by reflection so each test builds a fresh model. Without
	 * this, the centre added by hand in the third test, or centres loaded by another test, would
	 * carry over.
	 */
	@Before
	public void emptyModel() {
		ReflectionHelpers.setStaticField(CentresModel.class, "instance", null);
	}

	private View root() {
		return app.getWindow().getDecorView();
	}

	/**
	 * Clicks the view and then settles the window, so the assertions see the state the click led
	 * to.
	 */
	private void tap(int id) {
		app.findViewById(id).performClick();
		Screens.settle(root());
	}

	/**
	 * Focuses the field before setting its text, as typing would; the first test relies on no
	 * field holding focus when nothing was typed.
	 */
	private void type(int id, String text) {
		EditText field = (EditText) app.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/**
	 * Fills every field with a value that passes validation. The civility radio button is checked
	 * directly rather than clicked.
	 */
	private void fillForm() {
		((RadioButton) app.findViewById(R.id.rv_form_mme)).setChecked(true);
		type(R.id.rv_form_lastname, "Martin");
		type(R.id.rv_form_firstname, "Claire");
		type(R.id.rv_form_phone, "0612345678");
		type(R.id.rv_form_mail, "claire.martin@example.org");
		type(R.id.rv_form_zip, "75011");
		type(R.id.rv_form_city, "Paris");
		type(R.id.rv_form_registration, "AB-123-CD");
	}

	/**
	 * Returns the error text shown on the field, or null when none is set.
	 */
	private String error(int id) {
		CharSequence error = ((EditText) app.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/**
	 * Assumes the spinner's selected view is a TextView; it shows the prompt until a real choice
	 * is made.
	 */
	private static String shownText(Spinner spinner) {
		return ((TextView) spinner.getSelectedView()).getText().toString();
	}

	/**
	 * An empty form must stay on the form screen with the tab still selected and report every
	 * problem at once; the back key then leads on to the certified list.
	 */
	@Test
	public void checkupOpensTheFormAndTheCertifiedList() {
		app = Screens.open("checkup");
		tap(R.id.checkup_rv);
		assertTrue(Screens.shown(app) instanceof RV);
		assertTrue(app.findViewById(R.id.tab_rv).isSelected());
		// nothing typed, so no view holds focus
		tap(R.id.rv_form_next);
		assertTrue(Screens.shown(app) instanceof RV);
		// Civility has no text field to carry an error, so its problem is shown as a toast while
		// the text fields get inline errors.
		assertEquals("Veuillez choisir une civilité", ShadowToast.getTextOfLatestToast());
		assertEquals("Nom invalide (3 caractères minimum)", error(R.id.rv_form_lastname));
		assertEquals("Ville invalide (3 caractères minimum)", error(R.id.rv_form_city));
		// Back returns to the checkup screen so that its second button can be tried.
		app.onBackPressed();
		Screens.settle(root());
		tap(R.id.checkup_list);
		assertTrue(Screens.shown(app) instanceof Certified);
	}

	@Test
	public void theFormLeadsToTheCentresThenToTheDetails() {
		// launch returns the controller rather than only the activity, because the end of this
		// test recreates the activity.
		ActivityController<AppActivity> controller = Screens.launch("rv");
		app = controller.get();
		fillForm();
		tap(R.id.rv_form_next);
		assertTrue(Screens.shown(app) instanceof Centres);
		assertTrue(app.findViewById(R.id.tab_rv).isSelected());

		// The order matters: centres are awaited first, then a GPS fix is simulated, and only
		// after that does the test wait for the list to show.
		Screens.await(root(), () -> CentresModel.getInstance().hasCentres());
		Location paris = new Location(LocationManager.GPS_PROVIDER);
		paris.setLatitude(48.8532);
		paris.setLongitude(2.3692);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
		final ListView list = (ListView) app.findViewById(R.id.centres_list);
		Screens.await(root(), () -> list.getVisibility() == View.VISIBLE);
		// Position 0 is the centre nearest to the simulated fix.
		list.performItemClick(null, 0, 0);
		Screens.settle(root());

		assertTrue(Screens.shown(app) instanceof RVInfos);
		assertEquals("Centre auto Bastille", ((TextView) app.findViewById(R.id.rv_infos_title)).getText().toString());
		// Distances use a comma as the decimal separator and show one decimal digit.
		assertEquals("0,3 km", ((TextView) app.findViewById(R.id.rv_infos_distance)).getText().toString());
		// The form's values travel to the details screen as fragment arguments, and the chosen
		// radio button is stored as its label.
		assertEquals("Martin", Screens.shown(app).getArguments().getString("lastname"));
		assertEquals("Mme", Screens.shown(app).getArguments().getString("gender"));

		// a turned screen opens the section again, as a new activity does
		controller.recreate();
		// recreate builds a new activity instance, so app must be fetched again; the section
		// restarts at the form, not at the details screen.
		app = controller.get();
		Screens.settle(root());
		assertTrue(Screens.shown(app) instanceof RV);
	}

	@Test
	public void fromACentreValidInputGoesStraightToTheDetailsThenTheMail() throws Exception {
		// Seeds the model with one centre with id 7, built from the JSON keys CentreData reads, so
		// no network load is needed.
		CentresModel.getInstance().addCentre(new CentreData(new JSONObject().put("gar_id_pk", 7).put("gar_nom", "Centre auto Test")
				.put("gar_email", "test@example.com").put("gar_codepostal", "69003").put("gar_ville", "Lyon")));
		app = Screens.open("checkup");
		Bundle args = new Bundle();
		args.putInt("centre_id", 7);
		// Passing centre_id in the state arguments makes a valid form skip the centre list and
		// open the details screen for that centre.
		Application.getApplication().stateManager.setState("rv", args);
		Screens.settle(root());
		fillForm();
		tap(R.id.rv_form_next);
		assertTrue(Screens.shown(app) instanceof RVInfos);
		assertEquals("69003 Lyon", ((TextView) app.findViewById(R.id.rv_infos_city)).getText().toString());

		Spinner subject = (Spinner) app.findViewById(R.id.rv_infos_subject);
		Spinner hour = (Spinner) app.findViewById(R.id.rv_infos_hour);
		assertEquals("Objet du rendez-vous", shownText(subject));
		assertFalse(subject.isUsed());

		// With no choice made, submit puts each absent choice on its own line ending in a newline,
		// and starts no activity.
		tap(R.id.rv_infos_submit);
		assertEquals("Veuillez choisir l'objet du rendez-vous\nVeuillez choisir une date\nVeuillez choisir une heure\n",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Position 0 holds the prompt, so selecting 1 picks the first real subject and marks the
		// spinner as used.
		subject.setSelection(1);
		Screens.settle(root());
		assertTrue(subject.isUsed());
		assertEquals("Pneumatiques", shownText(subject));
		// Selecting the same position again must keep the chosen text rather than fall back to the
		// prompt.
		subject.setSelection(1);
		Screens.settle(root());
		assertEquals("Pneumatiques", shownText(subject));
		tap(R.id.rv_infos_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 0 shows as 01 in the field's day/month/year
		// text.
		picker.updateDate(2027, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle(root());
		assertEquals("15/01/2027", ((TextView) app.findViewById(R.id.rv_infos_date)).getText().toString());
		tap(R.id.rv_infos_submit);
		assertEquals("Veuillez choisir une heure\n", ShadowToast.getTextOfLatestToast());

		// Position 2 of the hour spinner comes out as 10h00 in the mail body.
		hour.setSelection(2);
		tap(R.id.rv_infos_submit);
		// The mail intent carries the centre's address as a one-element array, plus a fixed
		// subject.
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "test@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Demande de rendez-vous", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// contains is used because the body holds more than this block; passing text as the
		// message prints the whole body on failure.
		assertTrue(text, text.contains("Mme Martin Claire\nE-mail : claire.martin@example.org\nTéléphone : 0612345678\n75011 Paris\n"
				+ "Immatriculation : AB-123-CD\n\nObjet : Pneumatiques\nDate : 15/01/2027\nHeure : 10h00"));
	}

	/**
	 * Each invalid field keeps its own message and a valid field keeps none, so errors are not
	 * shared across fields.
	 */
	@Test
	public void eachBadFieldShowsItsOwnError() {
		app = Screens.open("rv");
		type(R.id.rv_form_lastname, "Li");
		type(R.id.rv_form_firstname, "Claire");
		// The phone check accepts digits only, so a plus sign or a space fails; four digits are
		// too few for a postal code.
		type(R.id.rv_form_phone, "+33 6");
		type(R.id.rv_form_mail, "claire@");
		type(R.id.rv_form_zip, "7501");
		type(R.id.rv_form_city, "");
		tap(R.id.rv_form_next);
		assertTrue(Screens.shown(app) instanceof RV);
		assertEquals("Veuillez choisir une civilité", ShadowToast.getTextOfLatestToast());
		assertEquals("Nom invalide (3 caractères minimum)", error(R.id.rv_form_lastname));
		assertNull(error(R.id.rv_form_firstname));
		assertEquals("Téléphone invalide (chiffres uniquement)", error(R.id.rv_form_phone));
		assertEquals("Adresse e-mail invalide", error(R.id.rv_form_mail));
		assertEquals("Code postal invalide", error(R.id.rv_form_zip));
		assertEquals("Ville invalide (3 caractères minimum)", error(R.id.rv_form_city));

		// FormChecker is also checked on its own: an address with nothing after the at sign, or
		// with a space in the local part, is rejected.
		assertTrue(FormChecker.isValidEmail("claire.martin@example.org"));
		assertFalse(FormChecker.isValidEmail("claire.martin@"));
		assertFalse(FormChecker.isValidEmail("claire martin@example.org"));
	}
}
