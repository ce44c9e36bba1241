/*
 * Holds one data set as an ordered list of column names plus a map of cell strings, each keyed by
 * a column name and a record index joined with a dot, such as "NAME.3". Every typed getter and
 * setter converts its value to or from a string and funnels into the name-based getGridData or
 * setGridData. The index-based variants first map the index to a name. Writing past the last
 * record raises the record count, while reading at or beyond it yields an empty string. Per-record
 * execution modes and received record keys are kept in separate lists, appended in call order.
 */
package com.valsadex.mgen.transaction;

import java.util.HashMap;
import java.util.Vector;

public class XGridData {

	public Vector vColumnNames = null;
	public HashMap hmCellDatas = null;
	public HashMap hmRecordKeys = null;
	/**
	 * Set from the name list size by setColumnNames or directly by setGridColumnCount.
	 * addGridColumnName leaves it unchanged, and validGridColumnId checks indexes against this
	 * count rather than against the list.
	 */
	int nColumnCount = 0;
	/**
	 * One past the highest record index written by setGridData, and zeroed by clearGridData. Reads
	 * at or above it return an empty string without touching the map.
	 */
	int nRecordCount;
	String sGridName;
	
	Vector vRecordExeMode;
	Vector vRecvRecordKey;
	/**
	 * Restricted by setDataSetType to "N", "A", "I" or "O", with "N" as the fallback.
	 */
	String m_sDataSetType = "N";
	
	int nReturnedRecordCount; // Dynamic - Fetch와 같이 조회된 총레코드 건수를 알 필요가 있는 경우 사용
	/**
	 * Only stored and returned here; clearGridData does not consult it.
	 */
	boolean bClearGridData = false;
	
	public XGridData()
	{
		vColumnNames = new Vector();
		hmCellDatas = new HashMap();
		hmRecordKeys = new HashMap();
		nColumnCount = 0;
		sGridName = "";
	}
	
	public XGridData(String sGridName)
	{
		vColumnNames = new Vector();
		hmCellDatas = new HashMap();
		hmRecordKeys = new HashMap();
		nColumnCount = 0;
		this.sGridName = sGridName;
	}
			
	public Vector getColumnNames()
	{
		return vColumnNames;
	}
	
	public void setColumnNames(Vector vColumnNames) throws XDataException
	{
		// Keeps the caller's vector itself rather than a copy, and takes the column count once
		// from its size, so names the caller adds later raise the list size but not the count. A
		// null argument throws NullPointerException at size().
		this.vColumnNames = vColumnNames;
		this.nColumnCount = vColumnNames.size();
	}
	
	public void setColumnNames(String[] saColumnNames) throws XDataException
	{
		// Empties the current list in place instead of replacing it, so a vector obtained earlier
		// from getColumnNames, or handed in through the other overload, is cleared and refilled
		// too.
		vColumnNames.clear();
		for(int i = 0; i < saColumnNames.length; i++)
		{
			vColumnNames.add(saColumnNames[i]);
		}
		nColumnCount = saColumnNames.length;
	}
	
	public String getGridName()
	{
		return sGridName;
	}

	public void setGridName(String sGridName) throws XDataException
	{
		XDataValid.validString( sGridName );
		this.sGridName = sGridName;
	}
	
	public int getColumnCount()
	{
		return nColumnCount;
	}

	public void setReturnedRecordCount(int nReturnedRecordCount) throws XDataException
	{
		XDataValid.validZeroPlusInteger(nReturnedRecordCount);
		this.nReturnedRecordCount = nReturnedRecordCount;		
	}
	
	public int getReturnedRecordCount()
	{
		return nReturnedRecordCount;		
	}
	
	public int getGridRecordCount()
	{
		return nRecordCount;
	}
	
	public void addGridColumnName(String sColumnName) throws XDataException
	{
		XDataValid.validString(sColumnName);
		// Leaves nColumnCount unchanged, so the new column is reachable by name at once, but its
		// index passes validGridColumnId only after the count is raised by setColumnNames or
		// setGridColumnCount.
		vColumnNames.add(sColumnName);
	}
	
	public void setRecordExeMode(String sRecordExeMode) throws XDataException
	{
		if(vRecordExeMode == null)
			vRecordExeMode = new Vector();
		
		// The list is created lazily on first use, and the nth call supplies the mode for record
		// n. A null mode throws NullPointerException at trim().
		vRecordExeMode.add(sRecordExeMode.trim()); 
	}
	
	
	public String getRecordType(int nRecord) throws XDataException
	{
		// An index outside the list returns "" rather than throwing; with two modes stored, index
		// 2 or -1 gives "". The list must already exist, so at least one setRecordExeMode call has
		// to come first.
		return (nRecord>=0 && nRecord <= vRecordExeMode.size()-1) ? vRecordExeMode.elementAt(nRecord).toString() : "";
	}
	
	public String getDataSetType() throws XDataException
	{
		return m_sDataSetType;
	}
	
	public void setDataSetType(String sDataSetType) throws XDataException
	{
		// Any value other than the four accepted codes, null included, becomes "N"; for example
		// "X" is stored as "N" and "A" as "A".
		this.m_sDataSetType = (!"N".equals(sDataSetType)&&!"A".equals(sDataSetType)&&!"I".equals(sDataSetType)&&!"O".equals(sDataSetType)) ? "N" : sDataSetType;
	}
	
	public void setDataSetRecordKey(String sRecordKey) throws XDataException
	{
		if(vRecvRecordKey == null)
			vRecvRecordKey = new Vector();
		
		vRecvRecordKey.add(sRecordKey.trim()); 
	}
	
	public String getRecordKey(int nRecord) throws XDataException
	{
		// Reads the list filled by setDataSetRecordKey, which is separate from the map behind
		// getDataSetRecordKey. The same range rule and first-call requirement as getRecordType
		// apply.
		return (nRecord>=0 && nRecord <= vRecvRecordKey.size()-1) ? vRecvRecordKey.elementAt(nRecord).toString() : "";
	}
	
	public void clearGridData()
	{
		hmCellDatas.clear();
		hmRecordKeys.clear();
		// Saves the record count before zeroing it, so getReturnedRecordCount afterwards reports
		// how many records were held. Column names, modes and received keys survive the clear.
		this.nReturnedRecordCount = this.nRecordCount;
		this.nRecordCount = 0;
	}
	
	/* get grid integer type primitive data */
	public int getGridIntData( int nColumnId, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( nColumnId, nRecordId );
		return XDataConv.getIntFromString( sValue );
	}
	
	public int getGridIntData( String sColumnName, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( sColumnName, nRecordId );
		return XDataConv.getIntFromString( sValue );
	}

	/* get grid long type primitive data */
	public long getGridLongData( int nColumnId, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( nColumnId, nRecordId );
		return XDataConv.getLongFromString( sValue );
	}
	
	public long getGridLongData( String sColumnName, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( sColumnName, nRecordId );
		return XDataConv.getLongFromString( sValue );
	}
	
	/* get grid float type primitive data */
	public float getGridFloatData( int nColumnId, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( nColumnId, nRecordId );
		return XDataConv.getFloatFromString( sValue );
	}
	
	public float getGridFloatData( String sColumnName, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( sColumnName, nRecordId );
		return XDataConv.getFloatFromString( sValue );
	}

	/* get grid double type primitive data */
	public double getGridDoubleData( int nColumnId, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( nColumnId, nRecordId );
		return XDataConv.getDoubleFromString( sValue );
	}
	
	public double getGridDoubleData( String sColumnName, int nRecordId ) throws XDataException
	{
		String sValue = getGridData( sColumnName, nRecordId );
		return XDataConv.getDoubleFromString( sValue );
	}
	
	/* get grid string type data */
	public String getGridData( int nColumnId, int nRecordId ) throws XDataException
	{
		// The index must pass two checks, first against nColumnCount and then, in
		// getGridColumnName, against the list size. A negative index passes both and throws
		// ArrayIndexOutOfBoundsException from Vector.get.
		validGridColumnId( nColumnId );
		
		String sColumnName = getGridColumnName( nColumnId );
		return getGridData( sColumnName, nRecordId );
	}

	public String getGridColumnName( int nColumnId ) throws XDataException
	{
		if( nColumnId >= vColumnNames.size() )
		{
			throw new XDataException("XDATA_0003");
		}
		return (String) vColumnNames.get( nColumnId );
	}

	public void setGridColumnCount( int nColumnCount ) throws XDataException
	{
		XDataValid.validZeroPlusInteger( nColumnCount );
		this.nColumnCount = nColumnCount;
	}

	public void setGridRecordCount( int nRecordCount ) throws XDataException
	{
		XDataValid.validZeroPlusInteger( nRecordCount );
		this.nRecordCount = nRecordCount;
	}

	public void setClearGridData( boolean bClearGridData ) throws XDataException
	{		
		this.bClearGridData = bClearGridData;		
	}
	
	public boolean getClearGridData() throws XDataException
	{
		return bClearGridData;		
	}

	private void validGridColumnName ( String sColumnName ) throws XDataException
	{
		for(int i = 0; i < vColumnNames.size(); i++)
		{
			// Matching is exact and case-sensitive, and a null name throws NullPointerException.
			if(sColumnName.compareTo( (String) vColumnNames.get(i)) == 0 )
			{
				return;				
			}
		}
		throw new XDataException("XDATA_0010");
	}

	private void validGridColumnId ( int nColumnId ) throws XDataException 
	{
		if( nColumnId >= nColumnCount )
		{
			throw new XDataException("XDATA_0009");
		}
	}

	/* record ids are not checked */
	private void validSetRecordId ( int nRecordId ) throws XDataException 
	{
	}

	public String getGridData( String sColumnName, int nRecordId ) throws XDataException
	{
		// The name is checked first, so an unknown column throws XDATA_0010 even when the record
		// index is out of range.
		validGridColumnName( sColumnName );
		
		String sValue = "";
		if( nRecordId >= nRecordCount )
		{
			sValue = "";
		}
		else 
		{
			String sKey = sColumnName;
			sKey += ".";
			sKey += nRecordId;
			
			// For column "AMT" and record 2 the key is "AMT.2". A cell inside the record range
			// that was never set, or was set to null, comes back as "".
			sValue = (String) hmCellDatas.get( sKey );
			if(sValue == null)
			{
				sValue = "";
			}
		}
		return sValue;
	}

	/* set grid primitive type data */
	public void setGridIntData( int nColumnId, int nRecordId, int nCellValue ) throws XDataException
	{
		// Values are stored as String.valueOf text; for example 1.5f is stored as "1.5".
		String sCellValue = String.valueOf( nCellValue );
		setGridData(nColumnId, nRecordId, sCellValue );
	}

	public void setGridIntData( String sColumnName, int nRecordId, int nCellValue ) throws XDataException
	{
		String sCellValue = String.valueOf( nCellValue );
		setGridData( sColumnName, nRecordId, sCellValue );
	}
	
	public void setGridLongData( int nColumnId, int nRecordId, long nCellValue ) throws XDataException
	{
		String sCellValue = String.valueOf( nCellValue );
		setGridData(nColumnId, nRecordId, sCellValue );
	}

	public void setGridLongData( String sColumnName, int nRecordId, long nCellValue ) throws XDataException
	{
		String sCellValue = String.valueOf( nCellValue );
		setGridData( sColumnName, nRecordId, sCellValue );
	}
	
	public void setGridFloatData( int nColumnId, int nRecordId, float fCellValue ) throws XDataException
	{
		String sCellValue = String.valueOf( fCellValue );
		setGridData(nColumnId, nRecordId, sCellValue );
	}

	public void setGridFloatData( String sColumnName, int nRecordId, float fCellValue ) throws XDataException
	{
		String sCellValue = String.valueOf( fCellValue );
		setGridData( sColumnName, nRecordId, sCellValue );
	}

	public void setGridDoubleData( int nColumnId, int nRecordId, double dCellValue ) throws XDataException
	{
		String sCellValue = String.valueOf( dCellValue );
		setGridData(nColumnId, nRecordId, sCellValue );
	}

	public void setGridDoubleData( String sColumnName, int nRecordId, double dCellValue ) throws XDataException
	{
		String sCellValue = String.valueOf( dCellValue );
		setGridData( sColumnName, nRecordId, sCellValue );
	}

	/* set grid string type data */
	public void setGridData( int nColumnId, int nRecordId, String sCellValue ) throws XDataException
	{
		validGridColumnId( nColumnId );
		validSetRecordId( nRecordId );
		
		String sColumnName = getGridColumnName( nColumnId );
		setGridData( sColumnName, nRecordId, sCellValue );
	}
	
	public void setGridData( String sColumnName, int nRecordId, String sCellValue ) throws XDataException
	{		
		validGridColumnName( sColumnName );
		validSetRecordId( nRecordId );
		
		String sKey = sColumnName;
		sKey += ".";
		sKey += nRecordId;
		
		// Putting an existing key overwrites the earlier value. On an empty grid, setting record 4
		// makes the record count 5, and records 0 to 3 then read as "" until they are written.
		hmCellDatas.put( sKey, sCellValue );
		if( nRecordCount < nRecordId+1 )
		{
			nRecordCount = nRecordId+1;
		}
	}
	
	/* getDataSetRecordKey */
	public String getDataSetRecordKey( int nRecordId ) throws XDataException
	{
		// Keys in this map are decimal strings of the record index, written by setRecordKey, and
		// "-1" is returned when none is stored.
		String sRecordKey = (String) hmRecordKeys.get( String.valueOf(nRecordId) );
		if (sRecordKey == null){
			sRecordKey = "-1";
		}
		return sRecordKey;
	}
	
	public void setRecordKey( int nRecordId, String sRecordKey ) throws XDataException
	{
		// A second call for the same record replaces the first, and clearGridData removes all of
		// these entries.
		hmRecordKeys.put( String.valueOf(nRecordId), sRecordKey );
	}

	public boolean IsExistColumnName(String sColumnName) throws XDataException
	{
		// Uses the same exact match as validGridColumnName but reports absence with false instead
		// of an exception.
		for(int i = 0; i < vColumnNames.size(); i++)
		{
			if(sColumnName.compareTo( (String) vColumnNames.get(i)) == 0 )
			{
				return true;				
			}
		}
		return false;
	}
}
