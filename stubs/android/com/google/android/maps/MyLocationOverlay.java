/*
 * Stand-in for the maps add-on's MyLocationOverlay: reports the LocationManager's last known fix,
 * or null when there is none.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay {
	private final LocationManager locationManager;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enableCompass() {
		return true;
	}

	/**
	 * Starts no location updates, unlike the add-on's overlay, which begins listening for fixes.
	 */
	public boolean enableMyLocation() {
		return true;
	}

	public void disableCompass() {
	}

	public void disableMyLocation() {
	}

	public GeoPoint getMyLocation() {
		for (String proveedor : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location fix = locationManager.getLastKnownLocation(proveedor);
			if (fix != null) {
				return new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
			}
		}
		return null;
	}
}
