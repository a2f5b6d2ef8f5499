/*
 * Stand-in for the maps add-on's MapActivity (the add-on is not served by any registry): a plain
 * Activity that asks its subclass whether a route is shown.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
