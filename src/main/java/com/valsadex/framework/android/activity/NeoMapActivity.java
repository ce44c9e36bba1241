/*
 * Shows a Google Maps MapView whose markers and connecting lines are collected by subclass calls
 * and then placed on the map. addOverlayItem and addOverlayLastItem queue markers in itemList, and
 * addDrawPoint queues lines in pointList. drawMap copies itemList into a MyOverlayItem overlay and
 * adds it to the map. That overlay draws every queued line beneath its markers on each redraw and
 * forwards taps to overlayItemOnTab.
 */
package com.valsadex.framework.android.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.valsadex.framework.android.Utility;

import java.util.ArrayList;
import java.util.List;

public abstract class NeoMapActivity  extends MapActivity {
	public MapView mMap;
	public MapController mControl;
	protected ArrayList<CustomOverlayItem> itemList;
	protected ArrayList<DrawPoint> pointList;
	public Drawable defaultMarker;
	protected boolean isDraw = false;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set here, so mMap and mControl are ready for subclasses once
		// super.onCreate returns.
		setContentView(R.layout.map_layout);
		mMap = (MapView) findViewById(R.id.mapView);
		mControl = mMap.getController();
		itemList = new ArrayList<CustomOverlayItem>();
		pointList = new ArrayList<DrawPoint>();

		defaultMarker = this.getResources().getDrawable(R.drawable.map_pointer);
	}

	public void addOverlayItem(double latitude, double longitude, String title, String subtitle, String annotationimagename) {
		// GeoPoint takes integer microdegrees, and the cast truncates toward zero, e.g. 37.1234567
		// becomes 37123456.
		CustomOverlayItem item = new CustomOverlayItem(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), title, subtitle);
		item.setMarker(getDefaultPointImage(annotationimagename));
		itemList.add(item);
	}
	
	public void addOverlayLastItem(double latitude, double longitude, String title, String subtitle, String annotationimagename) {
		CustomOverlayItem item = new CustomOverlayItem(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), title, subtitle);
		item.setMarker(getDefaultPointImage(annotationimagename));
		// This replaces the last item; on an empty map it is the first item.
		if (!itemList.isEmpty()) itemList.remove(itemList.size() - 1);
		itemList.add(item);
	}

	/** Drops removed markers from the items that drawMap draws. */
	public void removeItems(List<OverlayItem> removed) {
		// drawMap copies the list into the overlay it builds, so this affects only overlays built
		// afterwards.
		itemList.removeAll(removed);
	}

	/**
	 * MyOverlayItem.draw reads pointList on every redraw, so once an overlay exists, a line added
	 * after drawMap still appears the next time the map is drawn.
	 */
	public void addDrawPoint(GeoPoint fPoint, GeoPoint tPoint, int color) {
		DrawPoint drawPoint = new DrawPoint(fPoint, tPoint, color);
		drawPoint.setTag("addDrawPoint");
		pointList.add(drawPoint);

	}

	/**
	 * Each call adds one more overlay holding the items queued so far and leaves earlier overlays
	 * on the map. Every overlay draws the whole pointList, so repeated calls draw the lines again.
	 */
	public void drawMap() {

		OverlayItem[] items = new OverlayItem[itemList.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = itemList.get(i);
		}

		MyOverlayItem overlayItems = new MyOverlayItem(defaultMarker, items);

		List<Overlay> overlays = mMap.getOverlays();
		overlays.add(overlayItems);

	}

	/**
	 * Strips any path and extension from the name and looks the result up as a drawable of this
	 * package, e.g. icons/pin.v2.png becomes pin. When no such drawable exists, it loads the full
	 * original string through Utility.loadImageFromNetwork. A name for which Utility.isNull is
	 * true, or any exception, leaves defaultMarker.
	 */
	public Drawable getDefaultPointImage(String annotationimagename) {
		Drawable d = defaultMarker;
		try {
			if (!Utility.isNull(annotationimagename)) {
				String imagename = annotationimagename;
				if (imagename.contains("/")) imagename = imagename.substring(imagename.lastIndexOf("/") + 1);
				if (imagename.contains(".")) imagename = imagename.substring(0, imagename.indexOf("."));
				int tmpID = this.getResources().getIdentifier(imagename, "drawable", this.getPackageName());

				if (tmpID == 0) {
					// loadImageFromNetwork answers null on failure, which keeps defaultMarker
					android.graphics.Bitmap bm = Utility.loadImageFromNetwork(annotationimagename);
					if (bm != null) d = new BitmapDrawable(bm);
				} else {
					d = getResources().getDrawable(tmpID);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	protected abstract void overlayItemOnTab(GeoPoint point, String title, String body);

	class DrawPoint {
		GeoPoint fromPoint = null;
		GeoPoint toPoint = null;
		int lineColor = Color.RED;
		String tag = "";

		public DrawPoint(GeoPoint fPoint, GeoPoint tPoint, int color) {
			this.fromPoint = fPoint;
			this.toPoint = tPoint;
			this.lineColor = color;
		}

		public String getTag() {
			return this.tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	public class CustomOverlayItem extends OverlayItem {

		String tag = "";

		public CustomOverlayItem(GeoPoint arg0, String title, String body) {
			super(arg0, title, body);
		}

		public String getTag() {
			return this.tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	protected class MyOverlayItem extends ItemizedOverlay<OverlayItem> {
		String tag = "";
		OverlayItem[] items;

		/**
		 * boundCenterBottom sets each marker's bounds so its bottom centre sits on the item's
		 * point. populate must follow so ItemizedOverlay reads size and createItem once the array
		 * is in place.
		 */
		public MyOverlayItem(Drawable defaultMarker, OverlayItem[] items) {
			super(defaultMarker);
			this.items = items;
			for (int i = 0; i < items.length; i++) {
				boundCenterBottom(items[i].getMarker(0));
			}
			populate();
		}

		public String getTag() {
			return this.tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
		public int size() {
			return items.length;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return items[i];
		}

		@Override
		public boolean onTap(int index) {
			// Shows the title and snippet joined with no separator, then hands the tapped item to
			// the subclass; returning true marks the tap as handled.
			OverlayItem item = getItem(index);

			String msg = item.getTitle() + item.getSnippet();

			Toast.makeText(NeoMapActivity.this, msg, Toast.LENGTH_LONG).show();
			overlayItemOnTab(item.getPoint(), item.getTitle(), item.getSnippet());
			return true;
		}

		public void draw(Canvas canvas, MapView mapView, boolean shadow) {

			// Lines are drawn only in the non-shadow pass, once per frame, and before super.draw
			// so the markers appear above them.
			if (!shadow) {

				for (int i = 0; i < pointList.size(); i++) {
					GeoPoint fg = pointList.get(i).fromPoint;
					GeoPoint tg = pointList.get(i).toPoint;
					// Pixel positions come from the current projection each time, so the lines
					// follow panning and zooming.
					Projection projection = mapView.getProjection();
					Point origen = new Point();
					Point destino = new Point();
					projection.toPixels(fg, origen);
					projection.toPixels(tg, destino);

					Paint paint = new Paint();
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1);
					paint.setColor(pointList.get(i).lineColor);
					paint.setAntiAlias(true);

					canvas.drawLine(origen.x, origen.y, destino.x, destino.y, paint);
					
					
				}

			}
			super.draw(canvas, mapView, shadow);
		}

	}

}
