/*
 * Stand-in for the maps add-on's OverlayItem: a point with a title, a snippet and its own marker.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/**
	 * The item's own marker, or null when it uses the overlay's default.
	 */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}
}
