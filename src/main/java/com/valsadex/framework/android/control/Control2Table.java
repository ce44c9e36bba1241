/*
 * Lets a control write a new string into a table cell chosen by row and column name.
 */
package com.valsadex.framework.android.control;

public interface Control2Table {

	public void setTableValue(int row, String columnName, String newValue);
}
