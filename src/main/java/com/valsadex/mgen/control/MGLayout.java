/*
 * MGLayout is a RelativeLayout whose clone is public and allowed through Cloneable.
 * DataListAdapter uses it as each list row's container.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.widget.RelativeLayout;

public class MGLayout extends RelativeLayout implements Cloneable {

	public MGLayout(Context context) {
		super(context);
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
