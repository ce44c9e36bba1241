/*
 * Holds an in-memory table: an ordered column header with per-column ContentValues attributes, and
 * a list of Record rows whose data lists hold one string per column, by position. Column changes
 * made through addColumn and deleteColumn keep every record's data list the same length as the
 * column list; calling Columns methods directly changes only the header. Values are read and
 * written by row index, with either a column index or a name resolved through
 * Columns.getColumnIndex. Only deleteRecord and deleteAllRecords change lCursor.
 */
package com.valsadex.framework.android.data;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class NeoVirtualTable {
	
	public Columns columns = new Columns();
	
	
	public List<Record> dataList = new ArrayList<Record>();
	
	
	/**
	 * -1 means no row; after deleteRecord it points at the last remaining row.
	 */
	public long lCursor = -1;	// For moving cursor on records 
	

	/**
	 * Appends the column to the header, then gives each existing record an empty-string cell so
	 * its cells stay aligned with listColName.
	 */
	public void addColumn(String colName, ContentValues cv) {
		columns.addColumn(colName, cv);
		for(int i=0; i< getRecordCount();i++) {
			dataList.get(i).addColumn();
		}
	}

	
	
	/**
	 * The map entry is removed before the list entry because its key is read from listColName at
	 * colnum.
	 */
	public void deleteColumn(int colnum) {
		for(int i=0; i< getRecordCount();i++) {
			dataList.get(i).data.remove(colnum);
		}
		columns.hmColumns.remove(columns.listColName.get(colnum));
		columns.listColName.remove(colnum);
	}
	
	
	public String getColumnName(int position) {
		return columns.getColumnName(position);
	}
	
	
	/**
	 * Reads the named column from row 0.
	 */
	public String getValue(String fieldName) {
		return getValue(0,fieldName);
	}
	
	
	/**
	 * Returns "" when rownum is past the last row; other failures, such as a negative row or a bad
	 * column, are printed and also yield "". A cell never set on a new record yields null.
	 */
	public String getValue(int rownum, int colnum) throws Exception {
		
		String rtn = "";
		
		if(rownum <= (dataList.size()-1)) {
			try{ 
				rtn = dataList.get(rownum).getData(colnum);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		
		return rtn;
	}
	
	
	/**
	 * Returns 0 for a row past the end, e.g. rownum 3 when there are 3 records.
	 */
	public int getTableViewCellIdx(int rownum) {
		
		return (dataList.size() < (rownum + 1)) ? 0 : dataList.get(rownum).tableViewcellIdx;
	}
	public void setTableViewCellIdx(int rownum,int tableViewCellIdx) {
		dataList.get(rownum).tableViewcellIdx = tableViewCellIdx;
	}
	
	
	/**
	 * A null name returns null; a missing row or an unknown column (index -1) is printed and
	 * returns "".
	 */
	public String getValue(int rownum, String columnName) {
		
		if(columnName == null) return null;
		
		String rtn = ""; 
		
		try {
			
			if(dataList.size() < (rownum + 1)) throw new Exception("존재하지 않는 레코드("+rownum+")");
			
			int colIdx = columns.getColumnIndex(columnName);
			
			if(colIdx < 0) throw new Exception("존재하지 않는 컬럼("+columnName+")");
			
			rtn = dataList.get(rownum).getData(colIdx);
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return rtn;
	}
	
	
	
	public int getRecordCount() {
		return dataList.size();
	}
	
	
	
	/**
	 * The new record's rowId equals its position, its recordKey is empty, and it has one null cell
	 * per current column.
	 */
	public void addRecord() {
		dataList.add(new Record(dataList.size(), columns.getColumnCount(), ""));
	}
	
	/**
	 * recordKey is rowid as text, e.g. 2 becomes "2"; later rows shift one position down but keep
	 * their stored rowId.
	 */
	public void insertRecord(int rowid) {
		dataList.add(rowid, new Record(rowid, columns.getColumnCount(), rowid+""));
	}
	
	
	/**
	 * An out-of-range rowid does nothing; after a removal, e.g. from 5 rows to 4, lCursor becomes
	 * 3.
	 */
	public void deleteRecord(int rowid) {
		if(dataList.size() > rowid)  {
			dataList.remove(rowid);
			lCursor = dataList.size()-1;
		}
	}

	
	
	public void deleteAllRecords() {
		dataList.clear();
		lCursor = -1;
	}
	
	
	/**
	 * A negative colnum, which is what an unknown name in setValue(int,String) produces, is
	 * skipped silently; any other failure is printed and rethrown.
	 */
	public void setValue(int rownum, int colnum, String value) throws Exception {
		try {
			if(colnum >= 0) dataList.get(rownum).setValue(colnum, value);
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
	public void setValue(int rownum, String colnumName, String value) throws Exception {
		int colIdx = columns.getColumnIndex(colnumName);
		setValue(rownum, colIdx, value);
	}
	
	
	/**
	 * Logs the column names, then each row's cells, to the Android debug log with tab-and-bar
	 * separators.
	 */
	public void getInfo() {
		
		StringBuffer sbcol = new StringBuffer();
		
		for(int i = 0; i < columns.listColName.size(); i++) sbcol.append(columns.listColName.get(i)+"\t|\t");
		
		Log.d("COLUMNS", sbcol.toString());
		
		for(int j = 0; j < getRecordCount(); j++) {
			StringBuffer sb = new StringBuffer();
			for(int k = 0; k < columns.listColName.size(); k++) {
				try {
					sb.append(getValue(j,k)+"\t|\t");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			Log.d("row("+j+")", sb.toString()+"\t");
		}
	}
	
	
	
	
	
	public class Columns {
		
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
		
		public String colAttr(String colName, String attrName) {
			ContentValues cv = hmColumns.get(colName);
			return (cv != null && cv.containsKey(attrName)) ? cv.getAsString(attrName) : "";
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
		
		
		public int getColumnIndex(String column) throws Exception {
			try {
				return listColName.indexOf(column);
			} catch (Exception e) {
				throw e;
			}
		}
		
		
		
	}// End of class::Columns
	
	
	
	/**
	 * One row; data holds its cells by column position.
	 */
	public class Record
	{
		
		public int rowId;
		
		public String recordKey;
		
		public ArrayList<String> data;

		public int tableViewcellIdx;

		
		public char recordStatus = 'N';		// N:신규
		
		
		/**
		 * Cells start as colnum nulls; they are copied into an ArrayList because the list from
		 * Arrays.asList cannot grow or shrink, and addColumn and removeColumn need to change its
		 * size.
		 */
		public Record(int rowId, int colnum, String recordKey)
		{
			this.rowId = rowId;
			this.recordKey = recordKey;
			
			String[] strCols = new String[colnum];
			this.data = new ArrayList<String>(Arrays.asList(strCols));
			
			this.tableViewcellIdx = 0;
			
		}
		
		public void setValue(int colnum, String value) throws Exception {
					
			data.set(colnum, value);
			
		}
		
		public String getData(int colnum) {
			return data.get(colnum);
		}

		/**
		 * Adds an empty-string cell at the end, matching a column appended to the header.
		 */
		public void addColumn() {
			data.add("");
		}

		public void removeColumn(int nCol) {
			data.remove(nCol);
		}
		
		public int columnCount() {
			return data.size();
		}
		
		

	}


}
