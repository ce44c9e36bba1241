/*
 * Abstract holder of a context whose subclasses return their View from getControl.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.view.View;

abstract public class ParentControl {
	protected Context context;
	
	public ParentControl(Context context){
		this.context = context;
	}
	
	abstract public View getControl();
}
