/*
 * Gathers script source for an MGenBaseActivity: the scriptcode property is stored in code, while
 * node text is appended to the activity's JavaScript through addJsCodeString.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.mgen.activity.MGenBaseActivity;

public class Cscriptsource implements SystemControlInterface {

	private MGenBaseActivity activity;
	String code = "";
	
	public Cscriptsource(Context context) {
		this.activity = (MGenBaseActivity) context;
	}
    	
	public void addProp_scriptcode(String code) {
		this.code = code;
	}

	public void addNodeValue(String value) {
		activity.addJsCodeString(value);
	}
		
}
