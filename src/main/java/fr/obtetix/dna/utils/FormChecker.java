/*
 * Validates e-mail input. Null gives false without any matching, and the whole string must match
 * the platform pattern, so an address without a domain is rejected.
 */
package fr.obtetix.dna.utils;

import android.util.Patterns;

/**
 * checks the values typed in forms
 */
public class FormChecker {

	/**
	 * @return whether the string is a well-formed e-mail address
	 */
	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
