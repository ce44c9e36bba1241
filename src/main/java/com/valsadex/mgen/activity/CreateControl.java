/*
 * Callbacks to build a control from an attribute and ContentValues, a grid or a list view, and to
 * move to the parent view.
 */
package com.valsadex.mgen.activity;

import android.content.ContentValues;

import com.valsadex.framework.android.control.XmlGrid;
import com.valsadex.mgen.xml.MGenListViewInfo;

public interface CreateControl {
	public void createControl(String ch_attr, ContentValues ch_cv);

	public void createGrid(XmlGrid mGridCtrl);

	public void createListView(MGenListViewInfo mlvInfo);

	public void moveParentView();
}
