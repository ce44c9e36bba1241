/*
 * Plain holder of public fields; info maps a string key to an XtdsColumn, and keyList is a
 * separate ordered list of strings.
 */
package com.valsadex.mgen.transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Xtds {

	public String id;
	public String in_op;
	public String out_op;
	public String tagName;
	public HashMap<String, XtdsColumn> info = new HashMap<String, XtdsColumn>();
	public List<String> keyList = new ArrayList<String>();

}
