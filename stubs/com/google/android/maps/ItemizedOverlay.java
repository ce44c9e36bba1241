/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of markers. The subclass supplies the items through size() and createItem(), and
 * populate() reads them in. Each marker is drawn with its bounds relative to the item's pixel
 * position, so boundCenterBottom puts the marker's bottom centre on the point.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable mDefaultMarker;
	private final ArrayList<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds so that (0, 0) is the bottom centre of the drawable, and returns it.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return mItems.get(position);
	}

	public abstract int size();

	protected abstract Item createItem(int i);

	/**
	 * Called with the index of the tapped item. Returns true when the tap was handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * A tap inside an item's marker goes to onTap(int); the item drawn last is checked first.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point pt = new Point();
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Drawable marker = getItemMarker(mItems.get(i));
			if (marker == null)
				continue;
			projection.toPixels(mItems.get(i).getPoint(), pt);
			Rect bounds = new Rect(marker.getBounds());
			bounds.offset(pt.x, pt.y);
			if (bounds.contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	/**
	 * Markers have no shadow, so the shadow pass draws nothing.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		Projection projection = mapView.getProjection();
		Point pt = new Point();
		for (int i = 0; i < mItems.size(); i++) {
			Drawable marker = getItemMarker(mItems.get(i));
			if (marker == null)
				continue;
			projection.toPixels(mItems.get(i).getPoint(), pt);
			canvas.save();
			canvas.translate(pt.x, pt.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	private Drawable getItemMarker(Item item) {
		Drawable marker = item.getMarker(0);
		return (marker != null) ? marker : mDefaultMarker;
	}
}
