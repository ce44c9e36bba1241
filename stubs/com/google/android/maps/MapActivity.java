/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * The activity that hosts a MapView. Here it is a plain Activity.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
