package com.valsadex.mgen.jsinterface;

import com.valsadex.framework.android.control.Control2Table;

/**
 * Implemented by controls whose values are written back into a dataset row through bindData.
 */
public interface BindControlInterface {

	void bindData(Object... params) throws Exception; //Parent가 Dataset에 값을 적용한다.
	
	String gettext();	 //return value
	String getLinkData();	//return column value
	String getTextTagValue();
	String getClassname();	
	/**
	 * nRow selects the table row this control reads and writes.
	 */
	void setTableObject(Control2Table control2table, int nRow);
}
