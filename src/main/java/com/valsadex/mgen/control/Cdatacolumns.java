/*
 * Collects column definitions parsed from XML into a list and into a virtual table. parseChildNode
 * hands each child node to the activity's createControl with this object as parent, and
 * addSubObject records each received column by name and type.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;

import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.control.NeoSubObject;
import com.valsadex.framework.android.data.NeoVirtualTable;
import com.valsadex.mgen.activity.MGenBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Cdatacolumns implements NeoParentObject, NeoSubObject {
	MGenBaseActivity activity;
	
	List<Ccolumn> columns;
	public NeoVirtualTable nvt;

	public Cdatacolumns(Context context) {
		this.activity = (MGenBaseActivity)context;
		columns=new ArrayList<Ccolumn>();
		
		nvt = new NeoVirtualTable();
	}

	public void parseChildNode(Node a_node) {
		if (a_node != null)
			activity.createControl(this, a_node);
	}

	@Override
	public void addSubObject(Object a_subObject) {
		// Any sub-object that is not a Ccolumn fails this cast with a ClassCastException.
		Ccolumn col = (Ccolumn)a_subObject;
		columns.add(col);
		ContentValues colValue = new ContentValues();
		colValue.put("name", col.name);
		colValue.put("type", col.type);
		nvt.addColumn(col.name, colValue);
	}
}
