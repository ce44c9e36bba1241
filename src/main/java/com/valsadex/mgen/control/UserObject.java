/*
 * Holds the Context given at construction in a public field.
 */
package com.valsadex.mgen.control;

import android.content.Context;

public class UserObject {
	public Context context;
	public UserObject(Context context){
		this.context = context;
	}
}
