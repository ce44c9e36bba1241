/*
 * Plain holder for the three attribute values of a column element, filled by the addProp_ setters
 * as the attributes are read. Only name has a getter; type and comment have package access.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.framework.android.control.NeoSubObject;

/**
 * One &lt;column name type comment&gt; element. It only holds the attribute values; the parent
 * (Ctelegram or Cdatacolumns) copies name and type into its NeoVirtualTable.
 */
public class Ccolumn implements NeoSubObject {
	//variable
	String name;
	String type;
	String comment;
	
	//constructor
	// The context is not used, so new Ccolumn(null) works as well.
	public Ccolumn(Context context)
	{
	}
	
	public String getName() {
		return name;
	}
	
	public void addProp_name(String name) {
		this.name = name;
	}
	public void addProp_type(String type) {
		this.type = type;
	}
	public void addProp_comment(String comment) {
		this.comment = comment;
	}
}
