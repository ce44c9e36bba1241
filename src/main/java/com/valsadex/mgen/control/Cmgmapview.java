/*
 * Embeds a map activity in the screen as a positioned control. The constructor starts the map
 * activity under the id "map" in the enclosing ActivityGroup's LocalActivityManager and keeps its
 * window decor view in mapview. Geometry setters write into position and then call setrect(),
 * which turns x, y, width and height into RelativeLayout params on mapview. Map calls are passed
 * to the child activity's mMap and mControl: centering, zoom, map type, markers, lines and alpha.
 * Markers live as MyOverlayItem overlays in mMap; removeOverlays rebuilds that list when markers
 * are taken out.
 */
package com.valsadex.mgen.control;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.Utility;
import com.valsadex.framework.android.activity.NeoMapActivity;
import com.valsadex.mgen.R;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGMap;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a map activity started inside the enclosing ActivityGroup and exposes its decor view as a
 * positioned control. Position changes and visibility act on that decor view, while enable,
 * map type and alpha act on the inner mMap.
 */
public class Cmgmapview extends NeoMapActivity implements MGMap,MGenViewGroupInterface{
	private static final String TAG =  Cmgmapview.class.getSimpleName();
	/**
	 * The close button of BalloonOverlayView hides the view held in this outer field, not the
	 * balloon that contains the button.
	 */
	BalloonOverlayView balloonView; 
	View clickRegion;
	private static final String ATTR_ZOOM_LEVEL = "zoom_level";
    private static final String ATTR_MAP_TYPE = "map_type";
    
	/**
	 * Holds the last value passed to setmaptype, which getmaptype returns. The string path through
	 * addProp_maptype and setMaptype does not update it.
	 */
	int maptype = 0;
	/**
	 * Kept as text and parsed by getvertalign and gethorzalign on every call, so it must hold
	 * integer text.
	 */
	String vertalign = "1";
	String horzalign = "1";

	/**
	 * Set only by setanimatedvisible and read by sethidden; while false, hiding and showing switch
	 * visibility at once.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	Context context;
	ID identity;
	Position position;
	public MGenProperty xproperty;
	/**
	 * Decor view of the child activity's window. Positioning and visibility act on this view, not
	 * on mMap.
	 */
	View mapview;
	
	NeoMapActivity mapActivity;

	/**
	 * The context must be an ActivityGroup, or the cast below throws ClassCastException. xproperty
	 * starts with map_type "streetview" and zoom_level "13".
	 */
	public Cmgmapview(Context context){
		this.context = context;
		identity = new ID();
		position = new Position();
		xproperty = new MGenProperty(
				ATTR_MAP_TYPE, "streetview",
				ATTR_ZOOM_LEVEL, "13"
            );

		//현재 activityGroup에서의 activity manager를 가져온다.
		LocalActivityManager mlam = ((ActivityGroup)context).getLocalActivityManager();
		Intent intent = new Intent(context, MGMapImpl.class);
		// The activity must be started before getActivity("map") below can return it, so these two
		// calls keep this order.
		Window w = mlam.startActivity("map", intent);
		
		mapview = w.getDecorView();

		// removeOverlays later casts this same activity to MGMapImpl to reach its balloon view.
		mapActivity = (NeoMapActivity)mlam.getActivity("map");		
	}
	/**
	 * Sets params on the inner mMap, whereas setrect() sets them on the outer decor view.
	 */
	public void setLayoutParams(RelativeLayout.LayoutParams rlp){
		
		mapActivity.mMap.setLayoutParams(rlp);

	}
	@Override
	public int getobjectkind() { return 1;}
	
	@Override
	public int getcontrolkind(){return 27;}
	
	@Override
	public String getname() {
		return identity.name;
	}
	
	@Override
	public int getheight() {
		return position.height;
	}
	
	@Override
	public int getwidth() {
		return position.width;
	}
	
	@Override
	public int gettop() {
		return position.y;
	}
	/**
	 * Derived from top and height; y 10 with height 50 gives 60.
	 */
	@Override
	public int getbottom() {
		return position.y + position.height;
	}
	
	@Override
	public int getleft() {
		return position.x;
	
	}
	@Override
	public int getright() {
		return position.x + position.width;
	}	
	
	@Override
	public int[] getrect() {
		// Order is left, top, right, bottom.
		int[] values = {getleft() ,gettop() ,getright() ,getbottom()};
		return values;
	}
	@Override
	public boolean ispanelchild() {
		return position.panelChild;
	}
	@Override
	public boolean istabpanelchild() {
		return position.tabChild;
	}
	
	@Override
	public String getdescription() {
		return identity.description;
	}
	
	/**
	 * Every geometry setter in this class updates position, reapplies layout through setrect() and
	 * returns true.
	 */
	@Override
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return true;
	}
	
	@Override
	public boolean sety(int nY) {
		position.y = nY;
		setrect();
		return true;
	}
	
	@Override
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		position.x = nX;
		position.y = nY;
		setrect();
		return true;
	}
	
	@Override
	public boolean setsize(int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		setrect();
		return true;
	}
	
	
	/**
	 * Rebuilds the params from position on every call and replaces mapview's layout params each
	 * time, so the last setter called wins.
	 */
	private void setrect() {
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		cv.put("width", getwidth());
		cv.put("height", getheight());
		mapview.setLayoutParams(MGenUtil.getRLParams(context, cv));

	}
	
	@Override
	public void setenable(boolean tf) {
		Log.i("map:setenable 발동",String.valueOf(tf));
		mapActivity.mMap.setEnabled(tf);
	}
	@Override
	public void setcenter(double latitude, double longitude) {
		
		// GeoPoint takes microdegrees. The cast truncates toward zero rather than rounding;
		// latitude 37.5 becomes 37500000.
		GeoPoint pt = new GeoPoint((int)(latitude*1000000), (int)(longitude*1000000));
		// animateTo pans to the point with animation instead of jumping there.
		mapActivity.mControl.animateTo(pt);
		
	}
	@Override
	public void setcenterwithzoomlevel(double latitude,double longitude,int zomlevel){
		// Centers first and zooms second.
		setcenter(latitude, longitude);
		setzoomlevel(zomlevel);
	}
	@Override
	public void setzoomlevel(int zoomlevel) {
		// The level goes to the map as is, as the zoomlevel attribute does.
		mapActivity.mControl.setZoom(zoomlevel);
	}
	
	@Override
	public void addannotation(double latitude, double longitude,String title, String subtitle,String annotationimagename) {
		Log.i("모모모모모모", "longitude == > 0"+title+" @@ "+subtitle+" @@ "+annotationimagename);
		mapActivity.addOverlayLastItem(latitude, longitude, title, subtitle, annotationimagename);
		mapActivity.drawMap();
	}
	
	@Override
	public void addannotationcenter(double latitude, double longitude,String title ,String subtitle,String annotationimagename) {
		// Unlike addannotation, this adds through addOverlayItem and then also centers on the new
		// marker.
		mapActivity.addOverlayItem(latitude, longitude, title, subtitle, annotationimagename);
		mapActivity.drawMap();
		
		setcenter(latitude,longitude);
	}
	
	@Override
	public void drawline(String fromlatitude,String fromlongitude,String tolatitude, String tolongitude,String linecolor){
		
		// Double.parseDouble throws NumberFormatException on non-numeric text and
		// NullPointerException on null, before anything is drawn.
		Double fromLatitude = Double.parseDouble(fromlatitude);
		Double fromLongitude = Double.parseDouble(fromlongitude);
		Double toLatitude = Double.parseDouble(tolatitude);
		Double toLongitude = Double.parseDouble(tolongitude);
		
		// Same microdegree conversion as setcenter: 127.25 becomes 127250000.
		GeoPoint fromPoint = new GeoPoint((int)(fromLatitude*1000000), (int)(fromLongitude*1000000));
		GeoPoint toPoint = new GeoPoint((int)(toLatitude*1000000), (int)(toLongitude*1000000));
		
		int lineColor = Utility.getColorInt(linecolor);
		
		isDraw = true;
		mapActivity.addDrawPoint(fromPoint, toPoint, lineColor);
	}
	
	@Override
	public ViewGroup getView() {
		// Applies the stored geometry before the view is handed to its parent, because the
		// addProp_ geometry setters store values without laying out.
		setrect();//레이아웃세팅을 해줘야 함.
		return (ViewGroup) mapview;
	}
	@Override
	public Object getInterface() {
		return this;
	}
	public void addProp_name(String name) {
 		identity.name = name;
 		}

	public void addProp_description(String description) {
 		identity.description = description; }

	/**
	 * The addProp_ geometry setters only fill position; the layout is applied later by getView or
	 * by a set call.
	 */
	public void addProp_x(String x) {
 		position.setX(x); }

	public void addProp_y(String y) {
 		position.setY(y); }

	public void addProp_height(String sHeight) {
 		position.setHeight(sHeight); }

	public void addProp_width(String sWidth) {
		position.setWidth(sWidth); }
	
	public void addProp_zoomlevel(String zoomlevel) {
 		// Like setzoomlevel, this value goes to setZoom as is; a non-integer string throws
 		// NumberFormatException.
 		mapActivity.mControl.setZoom(Integer.parseInt(zoomlevel));}
	
	public void addProp_maptype(String maptype) {
 		setMaptype(maptype); }

	public void setMaptype(String maptype) {
		// Only the exact, case-sensitive "streetview" gives the street map; any other string turns
		// on satellite, and null throws NullPointerException.
		if(maptype.equals("streetview"))
 			mapActivity.mMap.setSatellite(false);
 		else
 			mapActivity.mMap.setSatellite(true);
	}
	
	public void addProp_enable(String enabled) {
 		try {
			// If getAsBool throws, the exception is printed and the enabled state stays as it was.
			mapActivity.mMap.setEnabled(MGenUtil.getAsBool(enabled));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_hidden(String hidden) {
		// Only "1" hides, as for every other control; anything else, null included, shows.
		sethidden("1".equals(hidden));
	}
	public void addProp_control_id(String controlId)
	{
		try {
			// A value that cannot be parsed is printed and leaves control_id unchanged.
			identity.control_id = MGenUtil.getAsInt(controlId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getcontrolid() {
		return identity.control_id;
	}
	/**
	 * Overlay taps trigger no action in this class.
	 */
	@Override
	protected void overlayItemOnTab(GeoPoint p, String title, String snippet) {
		
	}
	@Override
	public int gethorzalign() {
		// Parses the stored text on each call; the starting "1" gives 1.
		return Integer.parseInt(horzalign);
	}
	@Override
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}
	
	@Override
	public void sethidden(boolean hidden) {
		// With the effect on, showing always runs a fade-in, while hiding fades out only from
		// VISIBLE, so an already hidden map is not animated again. iDuration is passed on as
		// given.
		if (bVisibleEffect) {
			if (!hidden) {
				mapview.startAnimation(AnimationHelper.fadeInAnimation(mapview, iDuration));
			} else if(mapview.getVisibility() == View.VISIBLE) {
				mapview.startAnimation(AnimationHelper.fadeOutAnimation(mapview, iDuration));
			}
		} else {
			// Uses INVISIBLE, not GONE, so the map keeps its place in the layout while hidden.
			if (hidden) 
				mapview.setVisibility(View.INVISIBLE);
			else 
				mapview.setVisibility(View.VISIBLE);
		}		
	}
	/**object hidden
	 * @return INVISIBLE 또는 GONE 상태인 경우 true, 그 외에는 false
	 * @see android.view.View#setVisibility
	 */
	@Override
	public boolean gethidden() {
		// Both GONE (the end of a fade) and INVISIBLE count as hidden.
		return (mapview.getVisibility() != View.VISIBLE);
	}
	
	/**
	 * Balloon with a title and a snippet, inflated from balloon_overlay into an inner
	 * LinearLayout. It has 10 pixels of side padding and balloonBottomOffset below.
	 */
	public class BalloonOverlayView extends FrameLayout {

        private LinearLayout layout;
        private TextView title;
        private TextView snippet;

        public BalloonOverlayView(Context context, int balloonBottomOffset) {
                super(context);
                setPadding(10, 0, 10, balloonBottomOffset);
                layout = new LinearLayout(context);
                layout.setVisibility(VISIBLE);
                LayoutInflater inflater = (LayoutInflater) 
                		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.balloon_overlay, layout);
                title = (TextView) v.findViewById(R.id.balloon_item_title);
                snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
                ImageView closeBtn = (ImageView) v.findViewById(R.id.close_img_button);
                closeBtn.setOnClickListener(new OnClickListener(){
                	@Override
					public void onClick(View v) {
                		balloonView.setVisibility(View.GONE);
					}
                });
                
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.NO_GRAVITY;
                addView(layout, params);
        }
        

}
	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		// Converts edges to a size: (10, 20, 110, 70) gives width 100 and height 50. No check is
		// made, so right below left gives a negative width.
		position.width = nRight-nLeft;
		position.height = nBottom-nTop;
		setrect();
		return true;
	}
	@Override
	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}
	@Override
	public boolean setwidth(int width) {
		position.width = width;
		setrect();
		return true;
	}
	@Override
	public boolean setheight(int height) {
		position.height = height;
		setrect();
		return true;
	}
	
	@Override
	public boolean getenable() {
		return mapActivity.mMap.isEnabled();
	}
	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		// Only stores the settings; they take effect on the next sethidden call.
		bVisibleEffect = bVisible;
		iDuration = durationsecond; 
	}
	@Override
	public int getmaptype() { return maptype; }
	
	/**
	 * type에 따라 지도 타입을 지정한다.
	 * @param maptype 지도 타입
	 */
	@Override
	public void setmaptype(int maptype) {
		this.maptype = maptype;
 		// 0, the starting type, is the street map; any other type is satellite.
 		addProp_maptype(maptype == 0 ? "streetview" : Integer.toString(maptype));
	}
	@Override
	public void setalpha(int alpha) {
		// Requires mMap to have a background drawable. Alpha runs from 0 (clear) to 255 (opaque)
		// and changes the drawable in place before setting it back.
		Drawable d = mapActivity.mMap.getBackground();
		d.setAlpha(alpha);
		mapActivity.mMap.setBackgroundDrawable(d);
	
	}
	@Override
	public void addannotationkey(double latitude, double longitude, String key, String title, 
			String subtitle, String annotationimagename)
	{
		// addannotation draws the marker as a new last overlay, which carries the key.
		addannotation(latitude, longitude, title, subtitle, annotationimagename);
		// The key goes on the overlay object itself, and removeOverlays matches against that tag.
		List<Overlay> overlays = mapActivity.mMap.getOverlays();
		((MyOverlayItem) overlays.get(overlays.size() - 1)).setTag(key);
	}
	
	@Override
	public void addannotationcenterkey(double latitude, double longitude, String key, String title, 
			String subtitle, String annotationimagename)
	{
		// The keyed marker is added first; the map is then centered on it.
		addannotationkey(latitude, longitude, key, title, subtitle, annotationimagename);
		setcenter(latitude, longitude);
	}
	
	@Override
	public void removeannotation (String key){
		// Passing a null key takes the remove-all path in removeOverlays.
		removeOverlays(key);
	}
	@Override
	public void removeannotationall (String key){
		// Every marker goes, keyed or not; the key is not read.
		removeOverlays(null);
	}
	
	/**
	 * Removes the markers tagged key, or all of them for a null key. An overlay that draws a
	 * removed marker is put back with its other markers and its key; the lines stay.
	 */
	private void removeOverlays(String key) {
		// Two passes. The first collects the items to drop: only the last item of each overlay
		// whose tag matches, or every item when key is null. For overlays A(a1, a2, tag "k") and
		// B(b1, tag "m"), key "k" collects [a2].
		List<Overlay> overlays = mapActivity.mMap.getOverlays();
		List<OverlayItem> removed = new ArrayList<OverlayItem>();
		for (Overlay overlay : overlays) {
			// a keyed marker is the last item of the overlay that addannotationkey drew
			if (overlay instanceof MyOverlayItem && (key == null || key.equals(((MyOverlayItem) overlay).getTag())))
				for (int j = key == null ? 0 : ((MyOverlayItem) overlay).size() - 1; j < ((MyOverlayItem) overlay).size(); j++)
					removed.add(((MyOverlayItem) overlay).getItem(j));
		}
		// The second pass walks backwards, so remove(i) and add(i) do not shift the overlays still
		// to be visited. In the example, B keeps all its items and stays; A is replaced at the
		// same index by a new overlay holding a1 with tag "k", which keeps the drawing order.
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof MyOverlayItem) {
				MyOverlayItem overlay = (MyOverlayItem) overlays.get(i);
				List<OverlayItem> kept = new ArrayList<OverlayItem>();
				for (int j = 0; j < overlay.size(); j++) {
					if (!removed.contains(overlay.getItem(j)))
						kept.add(overlay.getItem(j));
				}
				// With a null key every marker overlay is dropped, since all its items were
				// collected and nothing is left to put back.
				if (key == null || kept.size() < overlay.size()) {
					overlays.remove(i);
					if (!kept.isEmpty()) {
						MyOverlayItem back = mapActivity.new MyOverlayItem(mapActivity.defaultMarker, kept.toArray(new OverlayItem[0]));
						back.setTag(overlay.getTag());
						overlays.add(i, back);
					}
				}
			}
		}
		// The activity is also told which items went, not just the overlay list.
		mapActivity.removeItems(removed);
		// only marker overlays draw the lines: an empty one keeps them
		boolean marked = false;
		for (Overlay overlay : overlays)
			marked |= overlay instanceof MyOverlayItem;
		if (key == null || !marked)
			mapActivity.drawMap();
		// the open balloon goes with its marker
		View balloon = ((MGMapImpl) mapActivity).balloonView;
		for (OverlayItem item : removed)
			if (balloon != null && balloon.getTag() == item.getPoint())
				balloon.setVisibility(View.GONE);
		// Forces a redraw so the removed markers disappear at once.
		mapActivity.mMap.invalidate();
	}
}
