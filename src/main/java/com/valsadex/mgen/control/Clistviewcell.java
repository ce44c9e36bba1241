/*
 * Holds list-view cell settings: a background ARGB colour, a height that defaults to 80, and the
 * child node kept as a raw node rather than built into a control.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.framework.android.control.NeoSubObject;
import com.valsadex.mgen.util.MGenUtil;

import org.w3c.dom.Node;

public class Clistviewcell implements SystemControlInterface, NeoSubObject {
	
	Context		context;
	
	public int	iBackcolor		= 0;
	public int	iCellHeight		= 80;	
	public Node	controlNode;	
	
	public Clistviewcell(Context paramContext) {
		context = paramContext;		
	}

	public void addProp_backgroundcolor(String backcolor) {
		iBackcolor = MGenUtil.getArgbColor(backcolor);		
	}

	public void addProp_listviewcellheight(String cellHeight) {
		try {
			// If parsing fails, the stack trace is printed and the previous height stays.
			iCellHeight = MGenUtil.getAsInt(cellHeight);
		} catch (Exception e) { e.printStackTrace(); }		
	}

	public void parseChildNode(Node a_node) {
		if (a_node != null)
			controlNode = a_node;
	}
}
