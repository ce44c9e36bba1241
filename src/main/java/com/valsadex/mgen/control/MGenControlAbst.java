/*
 * Abstract base for ViewGroup controls that gives them the same geometry and identity getters as
 * MGPagingBarImpl. The constructor keeps the context and attributes and sizes the view from the
 * "width" and "height" attributes. The getters read id and position, which the constructor leaves
 * null, so a subclass has to assign them before any getter runs.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGenControl;

public abstract class MGenControlAbst extends ViewGroup implements MGenControl{
	protected Context context;
	protected ID id;
	protected Position position;
	protected MGenProperty xproperty;
	protected ContentValues attributes;
	
	/**
	 * ispanelchild and istabpanelchild read these flags, not the flags in Position.
	 */
	public boolean inPanel = false;
	public boolean inTab = false;
	
	public MGenControlAbst(Context context, ContentValues attributes) {
		super(context);
		this.context = context;
		this.attributes = attributes;
		// A missing "width" or "height" key gives a null Integer, and unboxing it throws
		// NullPointerException.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(attributes.getAsInteger("width"), attributes.getAsInteger("height"));
		super.setLayoutParams(llp);
	}

	/* property get method */

    
    public int getobjectkind(){
        return 1;
    }
	public String getname(){
		return id.name;
	};
	public int getheight(){
		return position.height;
		
	};
	public int getwidth(){
		return position.width;
		
	};
	public int gettop(){
		return position.y;
		
	};
	public int getbottom(){
		return position.y + position.height;
		
	};
	public int getleft(){
		return position.x;
		
	};
	public int getright(){
		return position.x + position.width;		
	};
	public int[] getrect(){
		int[] values = { getleft(),gettop(),getright(),getbottom() }; 
		return values;
		
	};
	public boolean ispanelchild(){
		return inPanel;
		
	};
	public boolean istabpanelchild(){
		return inTab;
		
	};
	public String getdescription(){
		return id.description;
		
	};
	
	/**
	 * The body is empty, so this group never positions any children.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
}
