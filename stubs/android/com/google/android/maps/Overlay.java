/*
 * Stand-in for the maps add-on's Overlay: a layer of the map that may take taps.
 */
package com.google.android.maps;

public abstract class Overlay {
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
