/*
 * Holds a column ID with input and output flags, both false until set.
 */
package com.valsadex.mgen.transaction;

public class XtdsColumn {
	public String columnID;
	public boolean input = false;
	public boolean output = false;

}
