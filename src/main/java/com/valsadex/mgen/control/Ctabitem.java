/*
 * A tab item view that is configured from parsed XML attributes through its addProp_ setters and
 * then laid out by setrect. Width and height go into a Position, while panel sizes are scaled by
 * the MGenUtil ratios and kept in fields. setrect reads panelWidth, panelHeight and the position
 * width, so those setters must run before it. When the panel is wider than the item, setrect
 * inserts a HorizontalScrollView and points thisview at it, so addProp_panelcolor colors whichever
 * view is current at the time it is called.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.valsadex.framework.android.control.NeoTabItem;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.util.MGenUtil;

import org.w3c.dom.Node;

public class Ctabitem extends NeoTabItem implements HasChildViewInterface {
	//variable
	MGenBaseActivity activity;
	ID id;
	Position position;
	public static final String TITLE = "title";
	public static final String WIDTH = "width";
	public static final String TITLEBAR_TEXT = "titlebar_text";
	public static final String TOOLTIP = "tooltip";
	public static final String TITLE_HORZALIGN = "title_horzalign";
	public static final String TITLE_VERTALIGN = "title_vertalign";
	public static final String ITEM_HIDDEN = "item_hidden";
	public static final String LINK_SCREEN = "link_screen";
	public static final String PANEL_COLOR = "panel_color";
	/**
	 * Target of addProp_panelcolor: the item itself, or the scroller that setrect added inside it.
	 */
	ViewGroup thisview = this;
	/**
	 * Stays -1 until addProp_panel_height parses a value; setrect passes it on as the scroller's
	 * height.
	 */
	int panelHeight = -1;
	int panelWidth = -1;
	public Ctabitem(Context context) {
		super(context);
		
		// The context must be an MGenBaseActivity, or this cast throws ClassCastException.
		activity = (MGenBaseActivity)context;
		id = new ID();
		position = new Position();
		setFocusable(false);
	}	
	
	/**
	 * Always colors the item itself, unlike addProp_panelcolor, which colors thisview.
	 */
	public void addProp_panel_color(String color) {
		setBackgroundColor(MGenUtil.getColorInt(color));
	}
	
	public void addProp_width(String sWidth) {
		position.setWidth(sWidth);
	}
	
	public void addProp_height(String sHeight) {
		position.setHeight(sHeight);
	}		
	
	public void addProp_panel_height(String ph) {
		try {
			// The scaled value is truncated toward zero, for example "100" with heightRatio 1.5
			// gives 150. If parsing throws, the stack trace is printed and the previous value is
			// kept.
			panelHeight = (int)(MGenUtil.getAsInt(ph)*MGenUtil.heightRatio);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void addProp_panel_width(String pw) {
		try {
			panelWidth = (int)(MGenUtil.getAsInt(pw)*MGenUtil.widthRatio);
		} catch (Exception e) {
			e.printStackTrace();
		}				
	}
	
	public void setrect() {
		// Resets to the item on every call, so a repeated call nests any new scroller directly in
		// the item.
		thisview = this;
		try {
			// wrap the panel in a horizontal scroller when it is wider than the item
			if (panelWidth > position.width) {
				HorizontalScrollView hsv = new HorizontalScrollView(activity);
				// An unset panelHeight of -1 equals MATCH_PARENT, so the scroller then fills the
				// parent's height as well as its width.
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
				hsv.setLayoutParams(rlp);
				thisview.addView(hsv);
				thisview = hsv;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The item's own bounds come from Position, not from the panel size; getRLParams turns
		// these four keys into RelativeLayout parameters.
		ContentValues cv = new ContentValues();
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		setLayoutParams(MGenUtil.getRLParams(activity, cv));
	}		
	
	@Override
	public ViewGroup getMainView() {
		return this;
	}

	@Override
	public ViewGroup getParentView() {
		return (ViewGroup)getParent();
	}

	public void addProp_panelcolor(String panelColor) {
		thisview.setBackgroundColor(MGenUtil.getColorInt(panelColor));
	}	
	
	public void addProp_title(String title) {
		this.title = title;
	}
	public void addProp_titleHorzalign(String titleHosizAlign) {
		this.titleHorzAlign = titleHosizAlign;
	}
	public void addProp_titleVertalign(String titleVertAlign) {
		this.titleVertAlign = titleVertAlign;
	}	

	/**
	 * Null nodes are ignored; each other node is built by the activity with this item as its
	 * parent.
	 */
	public void parseChildNode(Node node) {
		if (node != null)
			activity.createControl(this, node);
	}
}
