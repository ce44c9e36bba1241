/*
 * Keeps a column header: listColName fixes column order and positions, and hmColumns maps each
 * name to its attribute ContentValues or to null. Adding and removing update both structures
 * together, and lookups turn names into positions or attribute strings. ColummSchm wraps one
 * ContentValues and reads attributes from it.
 */
package com.valsadex.framework.android.data;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NeoColumn {
	
	public List<String> listColName = new ArrayList<String>();
	
	public HashMap<String, ContentValues> hmColumns = new HashMap<String, ContentValues>();
	
	public void addColumn(String colId, ContentValues cvCol) {
		listColName.add(colId);
		hmColumns.put(colId, cvCol);
	}
	
	public void addColumn(String colId) {
		listColName.add(colId);
		hmColumns.put(colId, null);
	}
	
	
	/**
	 * An out-of-range position throws inside the try before anything is set, so the error is only
	 * printed and both structures stay unchanged.
	 */
	public void setColumn(int position, String colId, ContentValues cvCol) {
		try {
			String oldColId = listColName.get(position);
			if(oldColId == null) throw new Exception("colId("+position+") not founded..");
			
			listColName.set(position, colId);
			hmColumns.put(colId, cvCol);
			
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns "" when the column is unknown, has no attributes, or lacks attrName.
	 */
	public String colAttr(String colName, String attrName) {
		return (hmColumns.get(colName) != null && hmColumns.get(colName).containsKey(attrName)) ? hmColumns.get(colName).getAsString(attrName) : "";
	}
	
	
	public void removeColumn(int position) {
		String oldColId = listColName.get(position);
		listColName.remove(position);
		hmColumns.remove(oldColId);
	}
	
	public int getColumnCount() {
		return listColName.size();
	}
	
	
	public String getColumnName(int position) {
		return listColName.get(position);
	}
	
	
	/**
	 * Yields -1 for an absent name; with duplicate names the first position wins.
	 */
	public int getColumnIndex(String column) throws Exception {
		try {
			return listColName.indexOf(column);
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	class ColummSchm {
		
		public ContentValues cv = null;
		
		public ColummSchm() {};
		
		public ColummSchm(ContentValues cv) {
			this.cv = cv;
		}
		public void updateAttributesCv(ContentValues cv) {
			this.cv = cv;
		}	
		
		/**
		 * Returns null when no ContentValues is held.
		 */
		public String getAttribute(String attrName) {
			return (cv == null) ? null : cv.getAsString(attrName);
		}

	}

	
}
