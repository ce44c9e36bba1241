/*
 * Shows a grid of images in a NeoPinterestView inside a RelativeLayout, as a positioned control.
 * The addProp_ methods read attribute strings into id, position and the grid view; geometry
 * setters update position and lay the control out through setrect(). Images are queued with
 * setmultiimagedata, and addcontrols calls reloaddata on the grid. A tap calls a JavaScript
 * function with the tapped item's index.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsadex.framework.android.control.NeoPinterestView;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGPinter;
import com.valsadex.mgen.util.MGenUtil;

public class Cmgmultiimageview extends RelativeLayout implements MGPinter {
	NeoPinterestView pinterestView;
	Context context;
	ID id;
	Position position;
	/**
	 * Raw attribute text, kept as given; sethidden does not update it.
	 */
	String hidden = "";
	/**
	 * Name of the JavaScript function called on a tap.
	 */
	private String touchEvent = null;
	MGenBaseActivity activity;

	
	public Cmgmultiimageview(Context context) {
		super(context);
		this.context = context;
		id = new ID();
		position = new Position();
		pinterestView = new NeoPinterestView(context);
		pinterestView.setKeepScreenOn(false);
		pinterestView.setScrollbarFadingEnabled(true); 
		addView(pinterestView);
	}


	public void addProp_x(String x) {
		position.setX(x);
	}

	public void addProp_y(String y) {
		position.setY(y);
	}

	public void addProp_width(String width) {
		position.setWidth(width);
		// pinterest 뷰의 넓이에는 width의 비율 값을 곱해준다.
		int viewwidth = (int) (Integer.parseInt(width) * MGenUtil.widthRatio);
		pinterestView.setViewWidth(viewwidth);
		
	}

	public void addProp_height(String height) {
		position.setHeight(height);
	}

	public void addProp_description(String description) {
		id.description = description;
	}

	public void addProp_name(String name) {
		id.name = name;
	}

	public void addProp_hidden(String hidden) {
		this.hidden = hidden;
		
		// If getAsBool throws, the exception is printed and visibility is left unchanged.
		try {
			sethidden(MGenUtil.getAsBool(hidden));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_control_id(String control_id) {
		// Unlike addProp_hidden, a bad value throws out of this method.
		id.control_id = Integer.parseInt(control_id);
	}

	public void addProp_padding(String padding) {
		int value = Integer.parseInt(padding);
		pinterestView.setPadding(value);
	}

	public void addProp_rowcount(String rowcount) {
		int value = Integer.parseInt(rowcount);
		setrowcnt(value);
	}
	
	public void addProp_on_touch(String touchEvent) {
		this.touchEvent = touchEvent;
		
		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag must hold integer text, which is parsed into the item
				// index passed to the function. The context must be an MGenBaseActivity for the
				// cast on the next line.
				int idx = Integer.parseInt(v.getTag().toString());
				((MGenBaseActivity)context).callJsFunction(touchEvent, idx);
			}
		};
		pinterestView.setOnClickListener(ocl);
	}

	@Override
	public int getcontrolkind() {
		return 1;
	}

	@Override
	public String getname() {
		return id.name;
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
		int[] values = {getleft() ,gettop() ,getright() ,getbottom()};
		return values;
	}

	public boolean setheight(int height) {
		position.height = height;
		setrect();
		return true;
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
		return id.description;
	}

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
		position.setPosition(nX, nY, nWidth, nHeight);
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
	 * Every geometry setter calls this after writing position; it replaces the layout params with
	 * ones built from x, y, width and height.
	 */
	public void setrect() {
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		cv.put("width", getwidth());
		cv.put("height", getheight());
		setLayoutParams(MGenUtil.getRLParams(context, cv));
	}

	@Override
	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}

	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		// Converts edges to a size: (0, 0, 200, 300) gives width 200 and height 300.
		position.setPosition(nLeft, nTop, nRight - nLeft, nBottom - nTop);
		setrect();
		return false;
	}

	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public int getcontrolid() {
		return id.control_id;
	}

	@Override
	public void sethidden(boolean hidden) {
		if(hidden)
 			this.setVisibility(View.INVISIBLE);
 		else
 			this.setVisibility(View.VISIBLE);
	}

	@Override
	public void setalpha(int alpha) {
		// A control without a background is left as is. Otherwise alpha 0 to 255 is applied to the
		// drawable in place.
		Drawable d = getBackground();
		if (d == null)
			return;
		d.setAlpha(alpha);
		setBackgroundDrawable(d);
	}

	@Override
	public void setrowcnt(int rowcnt) {
		pinterestView.setrowcount(rowcnt);
	}

	@Override
	public int getrowcnt() {
		return pinterestView.getrowcount();
	}
	
	@Override
	public void setmultiimagecontentsize(float width, float height) {
		// The casts truncate, so 100.9 becomes 100.
		position.width = (int)width;
		position.height = (int)height;
		
		setrect();
	}
	
	@Override
	public void setmultiimagedata(String path){
		String url = (path.startsWith("http://") || path.startsWith("https://")) ? path : String.valueOf(MGen.getEnv("ROOT_URL"))+MGen.getEnv("IMAGE_URL")+"/"+path;
		pinterestView.addItem(url,"");
	}
	
	@Override
	public void addcontrols(){
		// Items queued by setmultiimagedata went to the grid through addItem; this calls
		// reloaddata on the grid.
		pinterestView.reloaddata();
	}
	
	@Override
	public void setpadding(float padding){
		// The float is truncated, so 4.7 gives padding 4.
		pinterestView.setPadding((int)padding);
	}
	
	@Override
	public void removealldata(){
		pinterestView.removeAll();
	}
}
