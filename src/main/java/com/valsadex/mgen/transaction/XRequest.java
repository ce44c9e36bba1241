/*
 * Decodes a received request string into header values, named fields and grids, then serves them
 * through typed getters. The constructor hands the string to recvInputDataSet, which reads a
 * 12-byte prefix, Base64-decodes the body and, when flagged, inflates it into baData. loadDataSet
 * then walks baData with the shared cursor nDataPos. It passes each record, chosen by its type
 * byte, to parseHeaderOrFieldData or parseGridData, which fill hmHeaders, hmFields, hmGrids and
 * hmOutDataSets. The getters only read those maps, so they return empty defaults until parsing has
 * filled them.
 */
package com.valsadex.mgen.transaction;

import com.valsadex.mgen.util.Base64;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;
import java.util.zip.DataFormatException;

public class XRequest {
	
	/**
	 * Padding appended after every column name and cell in toString; it is public, static and not
	 * final, so changing it alters every dump.
	 */
	public static String DEFAULT_COLULM_DISPLAY_SPACE = "        ";
	
	/**
	 * An empty string skips parsing entirely, leaving every map empty so the getters return their
	 * defaults; a malformed packet surfaces as XDataException from the parse.
	 */
	public XRequest(String strRecvData)
		throws XDataException {
		if(!strRecvData.equals(""))
			this.loadDataSet(strRecvData);
	}
	
	/**
	 * recvInputDataSet sets nDataLen, which bounds the loop below. Each record starts with one
	 * type byte, and a type other than 1, 2 or 3 consumes only that byte before scanning moves on.
	 */
	private void loadDataSet(String strRecvData)
		throws XDataException {
		baData = recvInputDataSet(strRecvData);
		nDataPos = 0;
		if( baData != null )
		while( nDataPos < this.nDataLen ) {
			byte nDataType = baData[nDataPos++];
			// 1 : header, 2 : field, 3 : grid
			if( nDataType == 1 || nDataType == 2 ) {
				parseHeaderOrFieldData(nDataType);
			} else if( nDataType == 3 ) {
				parseGridData();
			}
		}
	}
	public String getTransactionKey() {
		return getHeaderData("X_TRAN_KEY");
	}
	public String getTransactionMapId() {
		return getHeaderData("X_TRAN_MAP_ID");
	}
	public String getScreenNo() {
		return getHeaderData("X_SCREEN_NO");
	}
	public String getTransactionCode() {
		return getHeaderData("X_TRAN_CODE");
	}
	public String getTransactionHeader() {
		return getHeaderData("X_TRAN_HEADER");
	}
	public String getUserHeader() {
		return getHeaderData("X_USER_HEADER");
	}
	public String getTerminalIpAddress() {
		return getHeaderData("X_TERM_IP");
	}
	//--------------------------------------------------
	// Grid information
	//--------------------------------------------------
	public Vector getGridNames() {
		// Names come back in HashMap iteration order, not arrival order; getOutputDataSetList
		// keeps arrival order.
		Vector vGridNames = new Vector();
		String sGridName;
		Iterator iter = hmGrids.keySet().iterator();
		while (iter.hasNext()) {
			sGridName = (String) iter.next();
			vGridNames.add(sGridName);
		}
		return vGridNames;
	}

	public String[] getDataSetNamesArray() {
		// Same names as getGridNames but as an array sized from hmGrids, again in the HashMap's
		// order.
		String[] arrDataSetNames = new String[hmGrids.size()];
		String sGridName;
		int nIdx = 0;
		Iterator iter = hmGrids.keySet().iterator();
		while (iter.hasNext()) {
			sGridName = (String) iter.next();
			arrDataSetNames[nIdx] = sGridName;
			nIdx++;
		}
		return arrDataSetNames;
	}

	public int getFieldCount() {
		return hmFields.size();
	}
	public Vector getFieldNames() {
		Vector vFieldNames = new Vector();
		String sFieldName;
		Iterator iter = hmFields.keySet().iterator();
		while (iter.hasNext()) {
			sFieldName = (String) iter.next();
			vFieldNames.add(sFieldName);
		}
		return vFieldNames;
	}

	public HashMap getGrids() {
		// Returns the live map, so a caller's changes alter what every other getter sees.
		return hmGrids;
	}

	public HashMap getOutputDataSets() {
		// Maps each grid name to a grid built only from columns typed A or O; it carries column
		// names but no records.
		return hmOutDataSets;
	}

	public LinkedList getOutputDataSetList() {
		// Grid names in the order the packet delivered them, one entry per grid record, so a
		// repeated name appears twice while the maps keep only the last grid.
		return m_listOutputDataSet;
	}

	public byte getDataFmt() {
		// This and the next three getters return prefix bytes 2, 3, 0 and 1 of the received
		// string, stored by recvInputDataSet; they stay 0 when the constructor got an empty
		// string.
		return this.bDataFmt;
	}

	public byte getPktPos() {
		return this.bPktPos;
	}

	public byte getVersion() {
		return this.bVersion;
	}

	public byte getZipYn() {
		return this.bZipYn;
	}

	@Override
	public String toString() {

		// Builds a text dump with headers, then fields, then each grid as a line of column names
		// followed by one line per record, with every value followed by
		// DEFAULT_COLULM_DISPLAY_SPACE.
		StringBuffer sbData = new StringBuffer();
		String s = "";

		// Any exception while building drops the partial dump, and the method returns the empty
		// string s instead.
		try {
			String sKey = null;
			String sValue = null;
			XGridData objXGridData;
			sbData.append("\n");
			sbData.append("==============================================\n");
			sbData.append("[Transaction Header]\n");
			sbData.append("==============================================\n");
			Iterator iter = hmHeaders.keySet().iterator();
			while (iter.hasNext()) {
				sKey = (String) iter.next();
				sValue = (String) hmHeaders.get(sKey);				
				sbData.append("["+sKey+"] = ["+sValue+"]\n");
			}
			sbData.append("\n");
			sbData.append("==============================================");
			sbData.append("[Field Data]");
			sbData.append("==============================================");
			iter = hmFields.keySet().iterator();
			while (iter.hasNext()) {
				sKey = (String) iter.next();
				sValue = (String) hmFields.get(sKey);
				sbData.append("["+sKey+"] = ["+sValue+"]\n");
			}
			sbData.append("\n");
			sbData.append("==============================================\n");
			sbData.append("[Grid Data]\n");
			sbData.append("==============================================\n");
			iter = hmGrids.keySet().iterator();
			while (iter.hasNext()) {
				sKey = (String) iter.next();
				objXGridData = (XGridData) hmGrids.get(sKey);
				sbData.append("==============================================\n");
				sbData.append("[Grid Data : " + objXGridData.getGridName() + "]\n");
				sbData.append("==============================================\n");
				StringBuffer sbColumnNames = new StringBuffer();
				// Names and cells come from the input-side grid held in hmGrids, so output-only
				// columns never appear here.
				for (int i = 0; i < objXGridData.getColumnCount(); i++) {
					String sColumnName = objXGridData.getGridColumnName(i);
					sbColumnNames.append(sColumnName + DEFAULT_COLULM_DISPLAY_SPACE);
				}
				sbData.append(sbColumnNames.toString() + "\n");
				sbData.append("----------------------------------------------" + "\n");
				for (int nRow = 0; nRow < objXGridData.getGridRecordCount(); nRow++) {
					StringBuffer sbRecordValues = new StringBuffer();
					for (int nColumn = 0; nColumn < objXGridData.getColumnCount(); nColumn++) {
						String sValue1 = objXGridData.getGridData(nColumn, nRow);
						sbRecordValues.append(sValue1 + DEFAULT_COLULM_DISPLAY_SPACE);
					}
					sbData.append(sbRecordValues.toString() + "\n");
				}	
				sbData.append("----------------------------------------------" + "\n");
			
			}
			return sbData.toString();		
		} catch (Exception e) {

		}
		
		return s;
	}

	private boolean parseGridData()
		throws XDataException {

		XGridData objXGridData = new XGridData();
		XGridData objOutXGridData = new XGridData();

		// Each length is read from 4 bytes through DataConv and the cursor is advanced by hand, so
		// checking first keeps a truncated packet from reading past baData.
		checkDataRemaining(4);
		int nGridNameLen = DataConv.getIntFromByteArray(baData, nDataPos);
		nDataPos += 4;

		checkDataRemaining(nGridNameLen);
		String sGridName =
			DataConv.getStringFromByteArray(baData, nDataPos, nGridNameLen);
		nDataPos += nGridNameLen;

		objXGridData.setGridName(sGridName);
		objOutXGridData.setGridName(sGridName);

		// Column Metadata Parsing

		checkDataRemaining(4);
		int nColumnCount = DataConv.getIntFromByteArray(baData, nDataPos);
		nDataPos += 4;
		// Each column needs at least 5 bytes (a 4-byte name length plus a 1-byte type), so a count
		// above remaining/5 cannot be real; with 50 bytes left, at most 10 columns pass, which
		// stops a huge count before the loop starts.
		checkItemCount(nColumnCount, 5);

		int nInputColumnCount = 0;
		int nOutputColumnCount = 0;
		for (int i = 0; i < nColumnCount; i++) {
			// Column명
			checkDataRemaining(4);
			int nColumnNameLen = DataConv.getIntFromByteArray(baData, nDataPos);
			nDataPos += 4;
			checkDataRemaining(nColumnNameLen);
			String sColumnName = DataConv.getStringFromByteArray(baData, nDataPos, nColumnNameLen);
			nDataPos += nColumnNameLen;
			// Column Type (A : input and output, I : input, O : output)
			
			checkDataRemaining(1);
			String sColumnType = DataConv.getStringFromByteArray(baData, nDataPos, 1);
			nDataPos++;
			if(sColumnType.equals("A") || sColumnType.equals("I")) {
				objXGridData.addGridColumnName(sColumnName);
				nInputColumnCount++;
			}
			if(sColumnType.equals("A") || sColumnType.equals("O")) {
				objOutXGridData.addGridColumnName(sColumnName);
				nOutputColumnCount++;
			}
			
		}
		objXGridData.setGridColumnCount(nInputColumnCount);
		objOutXGridData.setGridColumnCount(nOutputColumnCount);
		
		// The type summarises which sides have columns: both gives A, input only I, output only O,
		// none N; only the input grid receives it.
		if(nInputColumnCount > 0 && nOutputColumnCount > 0) 
			objXGridData.setDataSetType("A");
		else if(nInputColumnCount > 0) 
			objXGridData.setDataSetType("I");
		else if(nOutputColumnCount > 0) 
			objXGridData.setDataSetType("O");
		else 
			objXGridData.setDataSetType("N");
			
			
		// Record Metadata Parsing
		checkDataRemaining(4);
		int nRecordCount = DataConv.getIntFromByteArray(baData, nDataPos);
		nDataPos += 4;
		// A record needs at least a 1-byte mode plus a 4-byte key, hence the same minimum of 5
		// bytes per item.
		checkItemCount(nRecordCount, 5);
		objXGridData.setGridRecordCount(nRecordCount);

		// Data Matrix Parsing
		for (int nRowId = 0; nRowId < nRecordCount; nRowId++) {
			checkDataRemaining(1);
			String sRecordExeMode = DataConv.getStringFromByteArray(baData, nDataPos, 1);
			nDataPos++;

			objXGridData.setRecordExeMode(sRecordExeMode);

			int nCellDataLen;
			checkDataRemaining(4);
			int nRecordKey = DataConv.getIntFromByteArray(baData, nDataPos);
			nDataPos += 4;
			// String.valueOf stores the 4-byte key as its decimal text, so 42 becomes "42".
			objXGridData.setDataSetRecordKey(String.valueOf(nRecordKey));
			int nColumnCNT = 0;
			// Cells are terminated by the unit separator (0x1F)
			for (int nColumnPos = nDataPos; nColumnCNT < nInputColumnCount; nColumnPos++) {
				// Checking nColumnPos - nDataPos + 1 bytes keeps the scan index inside baData, so
				// a row missing its last separator ends in XDataException rather than an index
				// error.
				checkDataRemaining(nColumnPos - nDataPos + 1);
				if (baData[nColumnPos] == 31) {
					// Only input columns have cells in the stream. For bytes 'a','b',31,'c',31
					// with two input columns, the cells are "ab" then "c", and nDataPos ends just
					// past the second separator.
					nCellDataLen = nColumnPos - nDataPos;
					String sCellData = DataConv.getStringFromByteArray(baData, nDataPos, nCellDataLen);
					objXGridData.setGridData(nColumnCNT++, nRowId, sCellData);
					nDataPos = nColumnPos + 1;
					if (nColumnCNT == nInputColumnCount) {
						break;
					}
				}
			}
		}

		// A later grid with the same name replaces the earlier one in both maps, while the list
		// below keeps both entries.
		hmGrids.put(sGridName, objXGridData);
		hmOutDataSets.put(sGridName, objOutXGridData);
		m_listOutputDataSet.add(sGridName);
		return true;
	}

	/**
	 * Reads a length-prefixed name, then a length-prefixed value; type 1 stores the pair as a
	 * header and type 2 as a field, and a repeated name overwrites the earlier value.
	 */
	private void parseHeaderOrFieldData(byte bDataType)
		throws XDataException {

		checkDataRemaining(4);
		int nCellDataLen = DataConv.getIntFromByteArray(baData, nDataPos);
		nDataPos += 4;
		checkDataRemaining(nCellDataLen);
		String sName = DataConv.getStringFromByteArray(baData, nDataPos, nCellDataLen);

		nDataPos += nCellDataLen;
		checkDataRemaining(4);
		nCellDataLen = DataConv.getIntFromByteArray(baData, nDataPos);
		nDataPos += 4;
		checkDataRemaining(nCellDataLen);
		String sValue = DataConv.getStringFromByteArray(baData, nDataPos, nCellDataLen);
		nDataPos += nCellDataLen;

		if (bDataType == 1) {
			hmHeaders.put(sName, sValue);
		} else if (bDataType == 2) {
			hmFields.put(sName, sValue);
		}
	}

	/**
	 * Throws unless nLen bytes remain from nDataPos: with baData.length 30 and nDataPos 10, any
	 * nLen over 20 fails, and so does a negative length read from corrupt data. baData.length
	 * equals nDataLen once recvInputDataSet has finished.
	 */
	private void checkDataRemaining(int nLen)
		throws XDataException {
		if (nLen < 0 || nLen > baData.length - nDataPos) {
			throw new XDataException("XDATA_0017",
				new DataFormatException("Invalid data length: " + nLen));
		}
	}

	/**
	 * Rejects counts that could not fit even if every item used only nMinItemLen bytes; dividing
	 * the remainder instead of multiplying the count avoids int overflow on large counts.
	 */
	private void checkItemCount(int nCount, int nMinItemLen)
		throws XDataException {
		if (nCount < 0 || nCount > (baData.length - nDataPos) / nMinItemLen) {
			throw new XDataException("XDATA_0017",
				new DataFormatException("Invalid item count: " + nCount));
		}
	}

	/**
	 * strRecvData holds byte 0 version, byte 1 zip flag, byte 2 data format, byte 3 packet
	 * position, bytes 4 to 11 the Base64 text of the data length, then the Base64 body. A null
	 * string returns null, which makes loadDataSet skip parsing; a DataFormatException from any
	 * step is wrapped in XDataException XDATA_0017.
	 */
	private byte[] recvInputDataSet(String strRecvData)
		throws XDataException {

		try {

			if (strRecvData == null || strRecvData == "") {
				return null;
			}

			// getBytes uses the platform default charset, so both the prefix and the Base64 text
			// are read with it.
			byte[] byteRecvData = strRecvData.getBytes();
			// Twelve bytes is the fixed prefix, so anything shorter cannot hold the length field.
			if (byteRecvData.length < 12) {
				throw new DataFormatException("Invalid packet length: " + byteRecvData.length);
			}
			int nData;
			int nPos = 0;
			while (true) {
				nData = byteRecvData[nPos];
				// A -1 byte among the first twelve stops the scan early; baData then stays null,
				// which the check after decoding rejects.
				if (nData == -1)
					break;
				if (nPos == 0) {
					bVersion = (byte) nData;
					// The version byte sets DataConv's character set here, before the parse
					// methods decode any name or value from baData.
					DataConv.setCharacterSet(bVersion);
				} else if (nPos == 1) {
					bZipYn = (byte) nData;
				} else if (nPos == 2) {
					bDataFmt = (byte) nData;
				} else if (nPos == 3) {
					bPktPos = (byte) nData;
				} else if (nPos >= 4 && nPos <= 11) {
					baLen[nPos - 4] = (byte) nData;
					// At the eighth length byte, nPos moves to 12 so that the body copy starts
					// right after the prefix.
					if (nPos == 11) {
						nPos++;
						byte[] dLen = Base64.decode(new String(baLen), 0);
						nDataLen = DataConv.getIntFromByteArray(dLen, 0);
						// The decoded length is checked against the raw string size, so a negative
						// or oversized value fails before baData is allocated with it.
						if (nDataLen < 0 || nDataLen > byteRecvData.length) {
							throw new DataFormatException("Invalid data length: " + nDataLen);
						}
						baData = new byte[nDataLen];
						break;
					}
				}
				nPos++;
			}
			// Everything after the 12-byte prefix is the Base64 body.
			int nDecodeDataLen = byteRecvData.length - 12;
			byte[] byteIncodeDataPart = new byte[nDecodeDataLen];
			System.arraycopy(byteRecvData, nPos, byteIncodeDataPart, 0, nDecodeDataLen);

			byte[] byteDataPart = Base64.decode(new String(byteIncodeDataPart), 0);
			// The decoded body must hold at least nDataLen bytes; the copy below ignores any extra
			// trailing bytes.
			if (baData == null || byteDataPart.length < nDataLen) {
				throw new DataFormatException("Invalid data length: " + nDataLen);
			}

			nPos = 0;
			do {
				nData = (byteDataPart[nPos]);
				baData[nPos] = (byte) nData;
				nPos++;
			} while (nPos < nDataLen);

			// With flag value 2 the copied bytes are inflated by ZipUtil, and nDataLen is reset to
			// the inflated size so that loadDataSet walks the whole result.
			if (this.bZipYn == 2) {
				baData = ZipUtil.getUnZipBuffer(baData);
				nDataLen = baData.length;
			}
			return baData;

		} catch (DataFormatException objDataFormatException) {
			throw new XDataException("XDATA_0017", objDataFormatException);
		}
	}

	public String getHeaderData(String sKey) {
		// A missing key gives the empty string, so callers cannot tell an absent header from an
		// empty one.
		String sValue = (String) hmHeaders.get(sKey);
		if (sValue == null) {
			sValue = "";
		}
		return sValue;
	}

	public String getFieldData(String sFieldName)
		throws XDataException {
		
		// The key is passed to XDataValid.validHashMapKey first; a missing value then becomes the
		// empty string.
		XDataValid.validHashMapKey(hmFields, sFieldName);

		hmFields.containsKey(sFieldName);
		
		String sValue = (String) hmFields.get(sFieldName);
		if (sValue == null) {
			sValue = "";
		}
		
		return sValue;
	}

	public int getFieldIntData(String sFieldName)
		throws XDataException {
		// The typed field getters each read the string through getFieldData and convert it with
		// XDataConv, so an absent field reaches the converter as the empty string.
		String sValue = this.getFieldData(sFieldName);
		return XDataConv.getIntFromString(sValue);
	}
	public long getFieldLongData(String sFieldName)
		throws XDataException {
		String sValue = this.getFieldData(sFieldName);
		return XDataConv.getLongFromString(sValue);
	}
	public double getFieldDoubleData(String sFieldName)
		throws XDataException {
		String sValue = this.getFieldData(sFieldName);
		return XDataConv.getDoubleFromString(sValue);
	}
	public float getFieldFloatData(String sFieldName)
		throws XDataException {
		String sValue = this.getFieldData(sFieldName);
		return XDataConv.getFloatFromString(sValue);
	}
	//--------------------------------------------------
	// Grid Data Record Count
	//--------------------------------------------------
	public int getGridRecordCount(String sGridName)
		throws XDataException {
		// The lookup uses the string validString returns; an unknown grid counts as 0 records.
		String s = XDataValid.validString(sGridName);
		XGridData objXGridData = (XGridData) hmGrids.get(s);
		return objXGridData == null ? 0 : objXGridData.getGridRecordCount();
	}
	//--------------------------------------------------
	// Grid Record Type
	//--------------------------------------------------
	public String getRecordType(String sGridName, int nRecord)
		throws XDataException {
		String s = XDataValid.validString(sGridName);
		XGridData objXGridData = (XGridData) hmGrids.get(s);
		return objXGridData == null ? "" : objXGridData.getRecordType(nRecord);
	}
	//--------------------------------------------------
	// Grid Record Key
	//--------------------------------------------------
	public String getRecordKey(String sGridName, int nRecord)
		throws XDataException {
		String s = XDataValid.validString(sGridName);

		XGridData objXGridData = (XGridData) hmGrids.get(s);
		return objXGridData == null ? "" : objXGridData.getRecordKey(nRecord);
	}
	//--------------------------------------------------
	// Grid Data Column Count
	//--------------------------------------------------
	public int getGridColumnCount(String sGridName)
		throws XDataException {
		XDataValid.validString(sGridName);
		// Unknown grids report 0 columns; the count comes from the input-side grid, so output-only
		// columns are not included.
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		return objXGridData == null ? 0 : objXGridData.getColumnCount();
	}
	//--------------------------------------------------
	// Grid Data Column Names
	//--------------------------------------------------
	public Vector getGridColumnNames(String sGridName)
		throws XDataException {
		XDataValid.validString(sGridName);
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		return objXGridData == null ? new Vector() : objXGridData.getColumnNames();
	}
	//--------------------------------------------------
	// Grid Data Column Names
	//--------------------------------------------------
	public String[] getGridColumnNamesArray(String sGridName)
		throws XDataException {
		XDataValid.validString(sGridName);
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		// An unknown grid gives an empty array rather than null.
		if (objXGridData == null) {
			return new String[0];
		}
		Vector vColumns = objXGridData.getColumnNames();
		String[] arrColumns = new String[vColumns.size()];
		for (int nCol=0 ; nCol<vColumns.size() ; nCol++)
			arrColumns[nCol] = (String) vColumns.get(nCol);
		return arrColumns;
	}
	public String getGridData(String sGridName, String sColumnName, int nRecordId)
		throws XDataException {
		// This overload and the next look a cell up by column name or by column index; an unknown
		// grid gives the empty string, and no name validation is done.
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		return objXGridData == null ? "" : objXGridData.getGridData(sColumnName, nRecordId);
	}
	public String getGridData(String sGridName, int nColumn, int nRecordId)
		throws XDataException {
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		return objXGridData == null ? "" : objXGridData.getGridData(nColumn, nRecordId);
	}

	public double getDoubleData(String sGridName, String sColumnName, int nRecordId)
		throws XDataException {
		// The numeric grid getters return 0 for an unknown grid and otherwise leave the conversion
		// to XGridData.
		double dValue = 0D;
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		if (objXGridData != null)
			dValue = objXGridData.getGridDoubleData(sColumnName, nRecordId);
		return dValue;
	}

	public int getIntData(String sGridName, String sColumnName, int nRecordId)
		throws XDataException {
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		return objXGridData == null ? 0 : objXGridData.getGridIntData(sColumnName, nRecordId);
	}

	public float getFloatData(String sGridName, String sColumnName, int nRecordId)
		throws XDataException {
		float fValue = 0F;
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		if (objXGridData != null)
			fValue = objXGridData.getGridFloatData(sColumnName, nRecordId);
		return fValue;
	}

	public long getLongData(String sGridName, String sColumnName, int nRecordId)
		throws XDataException {
		long lValue = 0L;
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		if (objXGridData != null)
			lValue = objXGridData.getGridLongData(sColumnName, nRecordId);
		return lValue;
	}

	public String getDataSetType(String sGridName)
		throws XDataException {
		XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
		// "N" is the code parseGridData gives a grid with no columns, and it is also returned for
		// an unknown grid name.
		return objXGridData == null ? "N" : objXGridData.getDataSetType();
	}
	
	public String to8859_1(String ko)
	throws XDataException{
	try
	{
	// Takes the string's KSC5601 bytes and reads them back as 8859_1, one character per byte; null
	// passes through, and a charset failure becomes XDataException XDATA_0019.
	return ko == null ? null : new String(ko.getBytes("KSC5601"), "8859_1");
	}
	catch(Exception e)
	{
	throw new XDataException("XDATA_0019", e);
	}
	}
	
	/**
	* Re-decodes an 8859_1 string as KSC5601
	* @param en 8859_1 string
	* @return KSC5601 string
	*/
	public String toKSC5601(String en)
	throws XDataException {
	try {
	return
	en == null ? null : new String (en.getBytes("8859_1"), "KSC5601");
	} catch (Exception e) {
	throw new XDataException("XDATA_0020", e);
	}
	}
	
	/**
	 * Prefix bytes of the received string, filled by recvInputDataSet.
	 */
	byte				bDataFmt;
	byte				bPktPos;
	byte				bVersion;
	byte				bZipYn;
	/**
	 * Bytes loadDataSet parses: the declared body length, or the inflated length when the zip flag
	 * is 2.
	 */
	int						nDataLen;
	InputStream				inStream = null;
	/**
	 * Receives the eight Base64 characters of the length field.
	 */
	byte[]					baLen = new byte[8];
	byte[]					baData = null;
	/**
	 * Shared read cursor into baData; every parse method reads at it and advances it, so the parse
	 * calls must run in stream order.
	 */
	int						nDataPos = 0;
	int						nHeaderCount = 0;
	int						nFieldCount = 0;
	int						nGridCount = 0;
	/**
	 * Parse results keyed by name; the getters read these and never parse again.
	 */
	HashMap					hmHeaders = new HashMap();
	HashMap					hmFields = new HashMap();
	HashMap					hmGrids = new HashMap();
	HashMap					hmOutDataSets = new HashMap();
	LinkedList 				m_listOutputDataSet = new LinkedList();
}
