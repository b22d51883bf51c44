/*
 * Stand-in for Google Maps (Google Play services), which needs Google's services app on a device.
 * Only the members that the app calls; nothing is drawn or fetched.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	/**
	 * Does nothing here; in Google Maps it prepares the factories.
	 */
	public static void initialize(Context context) {
	}
}
