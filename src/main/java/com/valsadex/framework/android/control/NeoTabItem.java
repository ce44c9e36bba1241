/*
 * RelativeLayout used as a tab page, holding public title and title alignment strings; it is made
 * non-focusable on creation.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class NeoTabItem extends RelativeLayout implements NeoSubObject{
	public String title;
	public String titleVertAlign;
	public String titleHorzAlign;
	
	ViewGroup thisview = this;	
	
	public NeoTabItem(Context c) {
		super(c);					

		this.setFocusable(false);
	}

}
