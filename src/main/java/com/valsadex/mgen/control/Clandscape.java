/*
 * Keeps width and height in a local Position and forwards both to the activity's viewer. Child
 * nodes are created with that viewer, not this object, as their parent, and the context must be an
 * MGenBaseActivity.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.Position;

import org.w3c.dom.Node;

public class Clandscape implements SystemControlInterface {
	MGenBaseActivity myactivity;
	Position position = new Position();
	
	public Clandscape(Context paramContext) {
		myactivity = (MGenBaseActivity)paramContext;
	}

	public void addProp_width(String sWidth) {
		position.setWidth(sWidth);
		myactivity.mgViewer.addProp_width(sWidth);
	}

	public void addProp_height(String sHeight) {
		position.setHeight(sHeight);
		myactivity.mgViewer.addProp_height(sHeight);
	}

	public void parseChildNode(Node a_node) {
		if (a_node != null)
			myactivity.createControl(myactivity.mgViewer, a_node);
	}
}
