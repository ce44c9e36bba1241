/*
 * Shows a map screen on top of NeoMapActivity and puts a single info balloon over tapped overlay
 * items. onCreate creates new ID and Position holders, turns satellite mode off, sets zoom 13 with
 * the built-in zoom controls, and centres on a fixed point. A tap arrives at overlayItemOnTab. It
 * creates the BalloonOverlayView the first time, anchors it at the tapped point, fills in its
 * title and snippet, and shows it. The balloon's close image only hides it, so the same view is
 * reused on every later tap.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.valsadex.framework.android.activity.NeoMapActivity;
import com.valsadex.mgen.R;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;

public class MGMapImpl extends NeoMapActivity {
	ID mapId;
	Position position;

	Context context;
	BalloonOverlayView balloonView;
	View clickRegion;
	View mapview;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mapId = new ID();		
		position = new Position();
		try{
			// "streetview" is the only value that keeps satellite imagery off.
			setMaptype("streetview");
			super.mControl.setZoom(13);
			super.mMap.setBuiltInZoomControls(true);
			// GeoPoint takes microdegrees, so this centre is latitude 37.9278 and longitude
			// 127.7541.
			GeoPoint pt = new GeoPoint(37927800, 127754100);
			mControl.setCenter(pt);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setLayoutParams(RelativeLayout.LayoutParams rlp){
		super.mMap.setLayoutParams(rlp);
	}

	public View getView() {
		return mapview;
	}

	@Override
	protected void overlayItemOnTab(GeoPoint p, String title, String snippet) {
		// A new GeoPoint is built from the tapped point's coordinates, so the balloon's layout
		// params hold their own point object.
		GeoPoint np = new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
		// The y offset of -38 with BOTTOM_CENTER places the balloon's bottom centre 38 pixels
		// above the tapped point.
		MapView.LayoutParams params = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, np, 0, -38,
				MapView.LayoutParams.BOTTOM_CENTER);
		// MODE_MAP ties the position to map coordinates, so the balloon follows the map when it
		// pans or zooms.
		params.mode = MapView.LayoutParams.MODE_MAP;
		// The balloon is created and added once; each tap moves it to the tapped item.
		if(balloonView==null){
			balloonView = new BalloonOverlayView(this, 0);
			balloonView.setVisibility(View.GONE);

			mMap.addView(balloonView, params);
		}
		// This runs on the first tap as well, where it repeats the params just given to addView,
		// and it moves the balloon on each later tap.
		balloonView.setLayoutParams(params);
		// the tapped marker's own point, so that the balloon goes when that marker is removed
		balloonView.setTag(p);
		// Update the balloon's texts
		TextView txtTitle = (TextView) balloonView.findViewById(R.id.balloon_item_title);
		TextView txtSubtitle = (TextView) balloonView.findViewById(R.id.balloon_item_snippet);

		txtTitle.setText(title);
		txtSubtitle.setText(snippet);

		// The balloon is shown only after both texts are set.
		balloonView.setVisibility(View.VISIBLE);
	}

	/**
	 * A non-static inner class, so its close handler can reach the activity's balloonView field.
	 */
	public class BalloonOverlayView extends FrameLayout {
		private LinearLayout layout;
		private TextView title;
		private TextView snippet;
		public BalloonOverlayView(Context context, int balloonBottomOffset) {
			super(context);
			// There are 10 pixels of padding on the left and right, and the bottom padding comes
			// from the offset argument, which is 0 from overlayItemOnTab.
			setPadding(10, 0, 10, balloonBottomOffset);
			layout = new LinearLayout(context);
			layout.setVisibility(VISIBLE);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Because a root is passed, the inflated views are attached to layout and v is layout
			// itself.
			View v = inflater.inflate(R.layout.balloon_overlay, layout);
			title = (TextView) v.findViewById(R.id.balloon_item_title);
			snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
			ImageView close = (ImageView) v.findViewById(R.id.close_img_button);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler hides the shared balloon instead of removing it, so the next tap
					// can make it visible again.
					balloonView.setVisibility(View.GONE);
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.NO_GRAVITY;
			addView(layout, params);
		}
	}

	/**
	 * A null maptype throws NullPointerException here.
	 */
	public void setMaptype(String maptype) {
		if(maptype.equals("streetview")){
			mMap.setSatellite(false);
		}else{
			mMap.setSatellite(true);
		}
	}
}
