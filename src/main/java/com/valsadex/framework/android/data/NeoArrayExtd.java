/*
 * ArrayList of String arrays whose length() returns the element count, the same as size().
 */
package com.valsadex.framework.android.data;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class NeoArrayExtd extends ArrayList<String[]> {

	private static final long serialVersionUID = 3599192918354559740L;
	
	
	public int length() {
		return super.size();
	}
	
	
	

}
