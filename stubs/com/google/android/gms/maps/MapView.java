/*
 * Stand-in for Google Maps (Google Play services), which needs Google's services app on a device.
 * Only the members that the app calls; nothing is drawn or fetched.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/** A plain view holding one map. */
public class MapView extends View {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleMap getMap() {
		return map;
	}

	/**
	 * These lifecycle methods do nothing here; Google Maps' MapView needs them forwarded to run
	 * its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
