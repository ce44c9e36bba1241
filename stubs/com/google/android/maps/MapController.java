/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

/**
 * Moves and zooms its MapView. The new centre and zoom apply at once and the view is redrawn.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Returns the zoom level that was set.
	 */
	public int setZoom(int zoomLevel) {
		// The level is stored as given, unlike the Maps add-on, which clamps it to its valid zoom
		// range.
		mapView.zoom = zoomLevel;
		mapView.requestLayout();
		mapView.invalidate();
		return zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/**
	 * No animation: the map jumps to the point.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
