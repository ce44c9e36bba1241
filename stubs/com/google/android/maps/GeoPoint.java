/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

/**
 * A point on the map in microdegrees: 37.5665 degrees is 37566500.
 */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
