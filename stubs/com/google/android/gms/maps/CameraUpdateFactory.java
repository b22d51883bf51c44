/*
 * Stand-in for Google Maps (Google Play services), which needs Google's services app on a device.
 * Only the members that the app calls; nothing is drawn or fetched.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	/**
	 * Builds the update directly, while in Google Maps this factory throws until the maps SDK has
	 * been initialized.
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
