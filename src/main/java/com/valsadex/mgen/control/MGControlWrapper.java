/*
 * MGControlWrapper attaches an ID, a Position and an attribute set to an existing view.
 * initCompleted must run before the wrapper is used, because it creates those members and applies
 * the view's id and layout params.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.view.View;

import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.util.MGenUtil;

/**
 * MGen Object/Control 을 Wrapping 하는데 필요한 정보들을 id, position, xproperty 에 담는다.
 */
public class MGControlWrapper {
	public final static int TYPE_CONTROL = 0;
	public final static int TYPE_OBJECT = 1;
	
	ID id;
	Position position;
	ContentValues xproperty;
	View mgview;
	int myType;
	
	public MGControlWrapper(View mgview) {
		this.mgview = mgview;
		// myType is always TYPE_OBJECT here, so initCompleted always sets the view id.
		this.myType = TYPE_OBJECT;
	}
	
	/**
	 * Returns false if any step throws, for example while building layout params from cv. Fields
	 * assigned before the failure keep their values.
	 */
	public boolean initCompleted(ContentValues cv) {
		boolean rtn = true;
		try {
			id = new ID();
			position = new Position();
			xproperty = cv;
			if(this.myType==TYPE_OBJECT)
				mgview.setId(this.id.control_id);
			mgview.setLayoutParams(MGenUtil.getRLParams(mgview.getContext(), cv));
		} catch(Exception e) {
			e.printStackTrace();
			rtn = false;
		}
		return rtn;
	}
}
