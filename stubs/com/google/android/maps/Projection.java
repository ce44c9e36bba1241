/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Converts between map points and pixels of the MapView.
 */
public interface Projection {

	/**
	 * Writes the pixel position of the point into out, or into a new Point when out is null, and
	 * returns it.
	 */
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
