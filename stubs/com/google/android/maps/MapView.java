/*
 * Stand-in for the retired Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It draws overlays on a plain background and does no tile rendering.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view: a plain background with the overlays drawn over it and child views placed at map
 * points. The projection is linear around the centre: at zoom z one degree is 256 * 2^z / 360
 * pixels on both axes, north up. A tap (touch up) is offered to the overlays from the top one
 * down; there is no panning or pinch zoom.
 */
public class MapView extends ViewGroup {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	private final MapController mController;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private boolean mSatellite = false;
	private boolean mBuiltInZoomControls = false;

	private final Projection mProjection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null)
				out = new Point();
			double scale = pixelsPerMicrodegree();
			// Latitude is scaled the same as longitude at every latitude, unlike the add-on's
			// Mercator map, where the north-south scale grows toward the poles.
			out.x = getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - center.getLongitudeE6()) * scale);
			out.y = getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - center.getLatitudeE6()) * scale);
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double scale = pixelsPerMicrodegree();
			int lon = center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) / scale);
			int lat = center.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) / scale);
			return new GeoPoint(lat, lon);
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any Context is accepted here, unlike the add-on's MapView, which throws unless it is
		// created inside a MapActivity.
		mController = new MapController(this);
		// A plain background stands in for the map tiles.
		if (getBackground() == null) {
			setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE8));
		}
	}

	private double pixelsPerMicrodegree() {
		return 256.0 * Math.pow(2, zoom) / 360.0 / 1E6;
	}

	public MapController getController() {
		return mController;
	}

	/**
	 * The live list: overlays added to it are drawn from the next redraw on.
	 */
	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return mProjection;
	}

	/**
	 * Only stored; no zoom controls are shown.
	 */
	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	/**
	 * Only stored; there are no tiles to switch.
	 */
	public void setSatellite(boolean on) {
		mSatellite = on;
	}

	public boolean isSatellite() {
		return mSatellite;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * A child with MODE_MAP params sits at its point's pixel position plus (x, y); other
	 * MapView.LayoutParams use (x, y) as a pixel position in the view. The alignment says which
	 * part of the child lands there. Children with other params go to the top left.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point pt = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) params;
				if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
					mProjection.toPixels(lp.point, pt);
					x = pt.x + lp.x;
					y = pt.y + lp.y;
				} else {
					x = lp.x;
					y = lp.y;
				}
				int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL)
					x -= width / 2;
				else if (horizontal == Gravity.RIGHT)
					x -= width;
				if (vertical == Gravity.CENTER_VERTICAL)
					y -= height / 2;
				else if (vertical == Gravity.BOTTOM)
					y -= height;
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	/**
	 * Overlays are drawn in list order over the background, and child views on top of them.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (int i = 0; i < mOverlays.size(); i++) {
			// Only the non-shadow pass is made, unlike the add-on, which calls each overlay's draw
			// twice: first with shadow true, then with it false.
			mOverlays.get(i).draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = mProjection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(p, this))
					break;
			}
		}
		// Consuming the down event is what brings the up event here.
		return true;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode;
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		/**
		 * A child placed at a map point, moved by (x, y) pixels.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.mode = MODE_MAP;
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
