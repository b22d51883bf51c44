/*
 * Stand-in for Google Maps (Google Play services), which needs Google's services app on a device.
 * Only the members that the app calls; nothing is drawn or fetched.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers added, the camera and the info-window listener. */
public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;
	private OnInfoWindowClickListener infoWindowListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/**
	 * Only stored: nothing here ever calls the listener, while Google Maps calls it when an info
	 * window is tapped.
	 */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowListener = listener;
	}
}
