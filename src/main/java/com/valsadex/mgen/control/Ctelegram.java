/*
 * Holds one telegram: its name and comment in an ID, a type string, the list of its Ccolumn
 * definitions and the NeoVirtualTable that stores its rows. Each column added as a sub object is
 * appended to the list and registered in the table with its name and type, so both follow the
 * order in which columns are added.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;

import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.control.NeoSubObject;
import com.valsadex.framework.android.data.NeoVirtualTable;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Ctelegram implements NeoParentObject, NeoSubObject {
	//variable
	MGenBaseActivity activity;
	public NeoVirtualTable dataset;
	public List<Ccolumn> columns;
	public String type;
	public ID id;
	
	//constructor
	public Ctelegram(Context context)
	{
		activity = (MGenBaseActivity)context;
		
		id = new ID();
		columns = new ArrayList<Ccolumn>();
		dataset = new NeoVirtualTable();	}
	
	public void addProp_name(String name) {
		id.name = name;
	}
	public void addProp_comment(String comment) {
		id.description = comment;
	}
	public void addProp_type(String type) {
		this.type = type;
	}

	public void parseChildNode(Node node) {
		if (node != null)
			activity.createControl(this, node);
	}	
	
	@Override
	public void addSubObject(Object object) {
		// Any object other than a Ccolumn throws ClassCastException here.
		Ccolumn column = ((Ccolumn)object);
		columns.add((Ccolumn)object);
		
		ContentValues cv = new ContentValues();
		cv.put("name", column.name);
		cv.put("type", column.type);
		// The column's name is both the table key and the "name" entry in the column's attributes.
		dataset.addColumn(column.name, cv);
	}
}
