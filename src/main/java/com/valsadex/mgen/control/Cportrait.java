/*
 * Applies a portrait section's width and height both to its own Position and to the activity's
 * mgViewer, and builds each child XML node as a control inside mgViewer. The context must be an
 * MGenBaseActivity, or the constructor's cast fails.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.Position;

import org.w3c.dom.Node;

public class Cportrait implements SystemControlInterface {

	MGenBaseActivity myactivity;
	Position position = new Position();
	
	public Cportrait(Context context) {
		myactivity = (MGenBaseActivity) context;
	}

	public void addProp_width(String sWidth) {
		position.setWidth(sWidth);
    	myactivity.mgViewer.addProp_width(sWidth);
	}
	
	public void addProp_height(String sHeight) {
		position.setHeight(sHeight);
		myactivity.mgViewer.addProp_height(sHeight);
	}

	public void parseChildNode(Node node) {
		if (node != null) {
			myactivity.createControl(myactivity.mgViewer, node);
		}
	}
	
}
