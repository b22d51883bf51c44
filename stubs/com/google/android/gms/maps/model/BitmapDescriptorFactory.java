/*
 * Stand-in for Google Maps (Google Play services), which needs Google's services app on a device.
 * Only the members that the app calls; nothing is drawn or fetched.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	/**
	 * Only keeps the id; Google Maps loads the image.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
