/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over the map. MapView draws every overlay in list order and offers each tap to
 * the overlays from the top one down.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Returns true when the overlay handled the tap, so the ones below do not see it.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
