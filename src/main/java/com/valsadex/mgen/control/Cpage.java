/*
 * Keeps a context, a page number and the XML DOM node handed to parseChildNode; a null node is
 * ignored and leaves any stored node in place.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Node;

public class Cpage {
	int pageNum;
	Node controlNode;
	Context context;
	
	public Cpage(Context context) {
		this.context = context;
	}
	
	public void parseChildNode(Node node) {
		Log.d("parseChildNode", "clistviewcell..");
		if(node != null){
			this.controlNode = node;
			Log.d("parseChildNode", "clistviewcell..");
		}
	}

}
