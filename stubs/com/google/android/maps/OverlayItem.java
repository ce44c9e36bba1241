/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * One marker of an ItemizedOverlay: a point, a title and a snippet, and an optional marker
 * drawable. Without one, the overlay's default marker is used.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	/**
	 * The state bits are ignored; every state has the same marker, null when none was set.
	 */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
