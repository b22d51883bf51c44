/*
 * Builds a send intent, without starting it, whose type targets mail applications.
 */
package fr.obtetix.dna.utils;

import android.content.Intent;

/**
 * builds intents for other applications
 */
public class IntentUtils {

	/**
	 * @return an intent that opens a mail application with the address, subject and text filled in
	 */
	public static Intent sendEmail(String to, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		// Mail applications read EXTRA_EMAIL as a String array, hence the one-element array;
		// AppointmentTest reads it back the same way.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}
}
