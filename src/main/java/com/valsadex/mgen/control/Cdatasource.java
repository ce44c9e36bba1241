/*
 * Describes a data source parsed from XML whose table comes from its columns child. It starts with
 * its own empty virtual table; when a Cdatacolumns child arrives, nvt is replaced by that child's
 * table, so both objects then share one table.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.control.NeoSubObject;
import com.valsadex.framework.android.data.NeoVirtualTable;
import com.valsadex.mgen.activity.MGenBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Cdatasource implements NeoParentObject, NeoSubObject {
	MGenBaseActivity activity;

	String comment;
	Combodata combodata;
	Cdatacolumns dataColumns;
	List<Combodata> lstCombodata;
	public NeoVirtualTable nvt;

	public Cdatasource(Context context) {
		this.activity = (MGenBaseActivity)context;
		combodata = new Combodata();
		lstCombodata=new ArrayList<Combodata>();
		nvt = new NeoVirtualTable();
	}

	@SuppressWarnings("unused")
	public void addProp_comment(String comment) {
		this.comment = comment;
	}
	
	public void parseChildNode(Node a_node) {
		if (a_node != null)
			activity.createControl(this, a_node);
	}
	
	@Override
	public void addSubObject(Object a_subObject) {
		// Children of any other type are ignored.
		if(a_subObject instanceof Cdatacolumns) {
			dataColumns = (Cdatacolumns)a_subObject;
			nvt = dataColumns.nvt;
		}
	}
}
