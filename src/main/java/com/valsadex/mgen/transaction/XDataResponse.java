/*
 * Parses a received byte array into headers, fields and grids, and answers lookups on them.
 * loadDataSet moves the shared cursor nDataPos through the bytes. For each type byte it calls
 * parseHeaderOrFieldData, which stores name/value pairs in hmHeaders or hmFields, or
 * parseGridData, which reads a named table of columns and records. Reads of lengths, names and
 * cells are preceded by checkAvailable or checkCount, which throw XDataException rather than read
 * past nDataLen. Each grid is stored twice: a column-less XGridData in hmGrids for dataset type
 * and record type and key, and a filled one in hmOutDataSets for names, counts and cells.
 */
package com.valsadex.mgen.transaction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class XDataResponse {
    
    /**
     * Appended after each column name and cell value in toString, so printed columns are separated
     * by eight spaces.
     */
    public static String DEFAULT_COLULM_DISPLAY_SPACE = "        ";
    
    /**
     * Receives the four length bytes of the packet header in recvInputDataSet, which turns them
     * into nDataLen through DataConv.
     */
    byte[] baLen = new byte[8];
    /**
     * Packet header bytes set by recvInputDataSet; both constructors leave them at 0.
     */
    byte bVersion, bZipYn, bDataFmt, bPktPos;
    /**
     * Number of bytes the parse may read; checkAvailable and checkCount measure the room left as
     * nDataLen - nDataPos.
     */
    int nDataLen;

    byte[]  baData = null;

    /**
     * Read cursor shared by loadDataSet and both parse methods; each parse step advances it past
     * exactly the bytes it consumed, so the next type byte is read from the right place.
     */
    int nDataPos = 0;
    int nHeaderCount = 0, nFieldCount = 0, nGridCount = 0;
    
    /**
     * hmGrids maps a grid name to the column-less XGridData that carries the dataset type;
     * hmOutDataSets maps the same name to the XGridData holding column names and cells.
     */
    HashMap hmHeaders, hmFields, hmGrids;
    HashMap<String, XGridData> hmOutDataSets;
    /**
     * Grid names in parse order; a second grid with the same name replaces both map entries but is
     * appended here again.
     */
    LinkedList m_listOutputDataSet = null;
    
    /**
     * Any failure creating the containers is wrapped as XDataException "XDATA_0015".
     */
    public XDataResponse() throws XDataException {
        try {
            hmHeaders = new HashMap();
            hmFields = new HashMap();
            hmGrids = new HashMap();
            hmOutDataSets = new HashMap<String, XGridData>();
            m_listOutputDataSet = new LinkedList();
        }
        catch (Exception e) {
            throw new XDataException("XDATA_0015", e);
        }
    }
    
    /**
     * Null or empty input leaves every map and the list empty; otherwise parsing runs here, and
     * malformed data throws from the constructor.
     */
    public XDataResponse(byte[] recvData)  throws XDataException {
        hmHeaders = new HashMap();
        hmFields = new HashMap();
        hmGrids = new HashMap();
        hmOutDataSets = new HashMap<String, XGridData>();
        m_listOutputDataSet = new LinkedList();
        
        if(recvData != null && recvData.length > 0) {
            this.loadDataSet(recvData);
        }
    }
    
    private void loadDataSet(byte[] recvData) throws XDataException {
        baData = recvData;
        nDataPos = 0;
        nDataLen = recvData.length;
        
        if(baData == null) {
            return;
        }
        
        byte nDataType = 0;
        // Each entry starts with one type byte. Only types 0x01, 0x02 and 0x03 are parsed; any other
        // byte is consumed alone and the loop moves on.
        while(nDataPos < nDataLen) {
            nDataType = baData[nDataPos];
            nDataPos++;
            if(nDataType == 0x01 || nDataType == 0x02) this.parseHeaderOrFieldData(nDataType);
            else if(nDataType == 0x03) this.parseGridData();
        }
    }
    
    public String getTransactionKey() {
        return this.getHeaderData("X_TRAN_KEY");
    }
    
    public String getTransactionMapId() {
        return this.getHeaderData("X_TRAN_MAP_ID");
    }
    
    public String getScreenNo() {
        return this.getHeaderData("X_SCREEN_NO");
    }
    
    public String getTransactionCode() {
        return this.getHeaderData("X_TRAN_CODE");
    }
    
    public String getTransactionHeader() {
        return this.getHeaderData("X_TRAN_HEADER");
    }
    
    public String getUserHeader() {
        return this.getHeaderData("X_USER_HEADER");
    }
    
    public String getTerminalIpAddress() {
        return this.getHeaderData("X_TERM_IP");
    }
    
    //dataset status
    public Vector getGridNames() {
        // Order follows HashMap iteration, not the order grids appeared in the data;
        // getOutputDataSetList keeps that order.
        Vector vGridNames = new Vector();
        Iterator iter = hmGrids.keySet().iterator();
        
        String sGridName = null;
        while(iter.hasNext()) {
            sGridName = "";
            sGridName = (String)iter.next();
            vGridNames.add(sGridName);
        }
        return vGridNames;
    }
    
    public String[] getDataSetNamesArray() {
        // The array is sized from hmGrids before iterating, so it holds one slot per grid, filled
        // in HashMap order.
        String[] arrDataSetNames = new String[hmGrids.size()];
        
        int nIdx = 0;
        Iterator iter = hmGrids.keySet().iterator();
        String sGridName = null;
        while(iter.hasNext()) {
            sGridName = "";
            sGridName = (String)iter.next();
            arrDataSetNames[nIdx] = sGridName;
            
            nIdx++;
        }
        return arrDataSetNames;
    }
    
    public int getFieldCount() {
        // Counts distinct field names; a name repeated in the data overwrites the earlier value
        // and is counted once.
        return hmFields.size();
    }
    
    public Vector getFieldNames() {
        Vector vFieldNames = new Vector();
        Iterator iter = hmFields.keySet().iterator();
        
        String sFieldName = null;
        while(iter.hasNext()) {
            sFieldName = "";
            sFieldName = (String)iter.next();
            vFieldNames.add(sFieldName);
        }
        return vFieldNames;
    }
    
    //hashmap - return map value 
    public HashMap getGrids() {
        // Returns the live map rather than a copy, so changes made by the caller affect later
        // lookups on this response.
        return hmGrids;
    }

    public HashMap<String, XGridData> getOutputDataSets() {
        return hmOutDataSets;
    }

    public LinkedList getOutputDataSetList() {
        return m_listOutputDataSet;
    }
    
    public byte getDataFmt() {
        return bDataFmt;
    }
    
    public byte getPktPos() {
        return bPktPos;
    }
    
    public byte getVersion() {
        return bVersion;
    }
    
    public byte getZipYn() {
        return bZipYn;
    }
    
    public String toString() {
        StringBuffer sbData = new StringBuffer();
        String s = "";

        // Grids are listed by their keys in hmGrids but printed from hmOutDataSets, because only
        // that copy holds column names and cells. Any exception while building the text makes the
        // method return the empty string s instead of a partial dump.
        try {
            sbData.append("\n");
            sbData.append("==============================================\n");
            sbData.append("[Transaction Header]\n");
            sbData.append("==============================================\n");
            Iterator iter = hmHeaders.keySet().iterator();
            String sKey, sValue;
            while(iter.hasNext()) {
                sKey = (String) iter.next();
                sValue = (String) hmHeaders.get(sKey);
                sbData.append("[" + sKey + "] = [" + sValue + "]\n");
            }
            sbData.append("\n");
            
            sbData.append("==============================================");
            sbData.append("[Field Data]");
            sbData.append("==============================================");
            iter = hmFields.keySet().iterator();
            while(iter.hasNext()) {
                sKey = (String) iter.next();
                sValue = (String) hmFields.get(sKey);
                sbData.append("[" + sKey + "] = [" + sValue + "]\n");
            }
            sbData.append("\n");
            
            sbData.append("==============================================\n");
            sbData.append("[Grid Data]\n");
            sbData.append("==============================================\n");
            iter = hmGrids.keySet().iterator();
            XGridData objXGridData = null;
            while(iter.hasNext()) {
                sKey = (String) iter.next();
                objXGridData = (XGridData) hmOutDataSets.get(sKey);

                sbData.append("==============================================\n");
                sbData.append("[Grid Data : " + objXGridData.getGridName() + "]\n");
                sbData.append("==============================================\n");
                //columns
                StringBuffer sbColumnNames = new StringBuffer();
                for(int i = 0; i < objXGridData.getColumnCount(); i++) {
                    sKey = objXGridData.getGridColumnName(i);
                    sbColumnNames.append(sKey + XDataResponse.DEFAULT_COLULM_DISPLAY_SPACE);
                }
                sbData.append(sbColumnNames.toString() + "\n");
                sbData.append("----------------------------------------------\n");
                //records
                for(int nRow = 0; nRow < objXGridData.getGridRecordCount(); nRow++) {
                    StringBuffer sbRecordValues = new StringBuffer();
                    for(int nColumn = 0; nColumn < objXGridData.getColumnCount(); nColumn++) {
                        // Cells are fetched as getGridData(column, row), the same order
                        // parseGridData used to store them.
                        sValue = objXGridData.getGridData(nColumn, nRow);
                        sbRecordValues.append(sValue + XDataResponse.DEFAULT_COLULM_DISPLAY_SPACE);
                    }
                    sbData.append(sbRecordValues.toString() + "\n");
                }
                sbData.append("----------------------------------------------\n");
            }
            return sbData.toString();
        }
        catch(Exception e) { }
        
        return s;
    }
    
    private boolean parseGridData() throws XDataException {
        XGridData objXGridData = new XGridData(); 
        XGridData objOutXGridData = new XGridData();
        
        //Grid Name
        this.checkAvailable(4);
        // Grid layout: a 4-byte name length and the name, a 4-byte column count, each column as
        // length and name, a 4-byte record count, then for each record a 4-byte key area followed
        // by one 0x1F-terminated cell per column.
        int nGridNameLen = DataConv.getIntFromByteArray(baData, nDataPos);
        nDataPos += 4;
        
        this.checkAvailable(nGridNameLen);
        String sGridName = DataConv.getStringFromByteArray(baData, nDataPos, nGridNameLen);
        nDataPos += nGridNameLen;
        
        objXGridData.setGridName(sGridName);
        objOutXGridData.setGridName(sGridName);
        
        //Grid Columns
        this.checkAvailable(4);
        int nColumnCount = DataConv.getIntFromByteArray(baData, nDataPos);
        nDataPos += 4;
        // Each column needs at least its 4-byte length, so a count above a quarter of the
        // remaining bytes is rejected before it can drive a huge loop.
        this.checkCount(nColumnCount);
        
        int nColumnNameLen = 0;
        String sColumnName = "";
        int nInputColumnCount = 0;
        int nOutputColumnCount = 0;
        //not interested input columns; every column is read as an output column
        for(int i = 0; i < nColumnCount; i++) {
            this.checkAvailable(4);
            nColumnNameLen = DataConv.getIntFromByteArray(baData, nDataPos);
            nDataPos += 4;
            
            this.checkAvailable(nColumnNameLen);
            sColumnName = DataConv.getStringFromByteArray(baData, nDataPos, nColumnNameLen);
            nDataPos += nColumnNameLen;
            
            objOutXGridData.addGridColumnName(sColumnName);
            nOutputColumnCount++;
        }
        
        // nInputColumnCount is never incremented in the loop above, so this copy gets 0 columns
        // and the type below becomes "O" when the grid has columns and "N" when it has none.
        objXGridData.setGridColumnCount(nInputColumnCount);
        objOutXGridData.setGridColumnCount(nOutputColumnCount);

        //set type
        if(nInputColumnCount > 0 && nOutputColumnCount > 0) objXGridData.setDataSetType("A");
        else if(nInputColumnCount > 0) objXGridData.setDataSetType("I");
        else if(nOutputColumnCount > 0) objXGridData.setDataSetType("O");
        else objXGridData.setDataSetType("N");
        
        //------------------------------
        //3. nDataPos => Record Count
        //------------------------------
        this.checkAvailable(4);
        int nRecordCount = DataConv.getIntFromByteArray(baData, nDataPos);
        nDataPos += 4;
        // Each record needs at least its 4-byte key area, so the same bound applies; with 40 bytes
        // left at most 10 records are accepted.
        this.checkCount(nRecordCount);
        
        objOutXGridData.setGridRecordCount(nRecordCount);
        
        //------------------------------------
        //4. nDataPos => Dataset data
        //------------------------------------
        int nCellDataLen = 0;
        String sCellData = "";
        for(int nRowId = 0; nRowId < nRecordCount; nRowId++) {
            // skip the record key area
            this.checkAvailable(4);
            // The key area is skipped, not stored, so this parse puts no record key into either
            // XGridData.
            nDataPos+=4;
        	for(int nColumnId = 0; nColumnId < nColumnCount; nColumnId++) {
                nCellDataLen = 0;
                // cells are terminated by 0x1F
                while(nDataPos + nCellDataLen < nDataLen && baData[nDataPos + nCellDataLen] != 0x1F) nCellDataLen++;
                // The scan stops at 0x1F or at the end of data; demanding nCellDataLen + 1 bytes
                // makes a missing terminator throw. Example: remaining bytes 'A', 'B', 0x1F give
                // length 2 and a check of 3, the cell is "AB", and the cursor moves 2 and then 1
                // more for the terminator.
                this.checkAvailable(nCellDataLen + 1);
                sCellData = DataConv.getStringFromByteArray(baData, nDataPos, nCellDataLen);
                nDataPos += nCellDataLen;

                objOutXGridData.setGridData(nColumnId, nRowId, sCellData);
                // Steps over the 0x1F terminator so the next cell starts at its first byte.
                nDataPos++;
            }
        }

        // Storing happens only after the whole grid parsed, so a grid that fails part way adds
        // nothing to any of the three containers.
        hmGrids.put(sGridName, objXGridData);
        hmOutDataSets.put(sGridName, objOutXGridData);
        m_listOutputDataSet.add(sGridName);
        
        return true;
    }

    //header & field parsing
    private void parseHeaderOrFieldData(byte bDataType) throws XDataException {
        // Entry layout: 4-byte name length, name, 4-byte value length, value. Example: type 0x01,
        // then length 3, "KEY", length 2, "AB" consumes 1 + 4 + 3 + 4 + 2 = 14 bytes and stores
        // KEY=AB in hmHeaders.
        this.checkAvailable(4);
        int nNameLen = DataConv.getIntFromByteArray(baData, nDataPos);
        nDataPos += 4;
        this.checkAvailable(nNameLen);
        String sName = DataConv.getStringFromByteArray(baData, nDataPos, nNameLen);
        nDataPos += nNameLen;
        
        this.checkAvailable(4);
        int nValueLen = DataConv.getIntFromByteArray(baData, nDataPos);
        nDataPos += 4; 
        this.checkAvailable(nValueLen);
        String sValue = DataConv.getStringFromByteArray(baData, nDataPos, nValueLen);
        nDataPos += nValueLen;
        
        // A repeated name replaces the earlier value.
        if(bDataType == 0x01) hmHeaders.put(sName, sValue);
        else if(bDataType == 0x02) hmFields.put(sName, sValue);
    }

    private void checkAvailable(int nLen) throws XDataException {
        // Written as nLen > nDataLen - nDataPos rather than nDataPos + nLen > nDataLen, so a huge
        // length cannot overflow int and pass. Example: with nDataLen 10 and nDataPos 6, a length
        // of 4 passes and 5 throws; a negative length from corrupt data also throws.
        if(nLen < 0 || nDataPos < 0 || nLen > nDataLen - nDataPos) {
            throw new XDataException("XDATA_0002");
        }
    }

    //every column name and every record needs at least 4 bytes
    private void checkCount(int nCount) throws XDataException {
        if(nCount < 0 || nCount > (nDataLen - nDataPos) / 4) {
            throw new XDataException("XDATA_0002");
        }
    }

    /**
     * Drops a 6-byte prefix, then reads an 8-byte packet header: version, which also sets
     * DataConv's character set, zip flag, data format, packet position, and four length bytes
     * combined into nDataLen. A header byte of -1 ends the loop early. Any exception, such as
     * input shorter than the header, is wrapped as XDataException "XDATA_0017".
     */
    private byte[] recvInputDataSet(byte[] recvData) throws XDataException {
        try {
            byte[] byteRecvData = new byte[recvData.length - 6];
            System.arraycopy(recvData, 6, byteRecvData, 0, recvData.length - 6);
            
            /*****  1. receive response packet header20 *****/
            int nPos = 0;
            int nData;
            while((nData = (byteRecvData[nPos])) != -1) {
                if(nPos == 0) {
                    bVersion = (byte)nData;
                    DataConv.setCharacterSet(bVersion);
                }
                else if(nPos == 1) bZipYn = (byte)nData;
                else if(nPos == 2) bDataFmt = (byte)nData;
                else if(nPos == 3) bPktPos = (byte)nData;
                else if(nPos >= 4 && nPos <= 7) {
                    baLen[nPos - 4] = (byte)nData;
                    //catenate here and parse as an integer
                    if(nPos == 7) {
                        String sData = new String(baLen);
                        nDataLen = DataConv.getIntFromByteArray(baLen, 0);
                        nPos++;
                        break;
                    }
                }
                nPos++;
            }
            
            /*****  2. receive a rest data section *****/ 
            int nDecodeDataLen = byteRecvData.length - 8;
            byte[] byteIncodeDataPart = new byte[nDecodeDataLen];
            System.arraycopy(byteRecvData, nPos, byteIncodeDataPart, 0, nDecodeDataLen);
            return byteIncodeDataPart;
        }
        catch(Exception e) {
            throw new XDataException("XDATA_0017", e);
        }
    }

    /**
     * Absent keys give "" rather than null, so the header getters in this class never return null.
     */
    public String getHeaderData(String sKey) {
        String sValue = (String) hmHeaders.get(sKey);
        if(sValue == null) sValue = "";
        return sValue;
    }
    
    public String getFieldData(String sFieldName) throws XDataException {
        XDataValid.validHashMapKey(hmFields, sFieldName);
        
        hmFields.containsKey(sFieldName);
        // A missing field yields "", which the numeric getters below pass on to XDataConv for
        // conversion.
        String sValue = (String) hmFields.get(sFieldName);
        if(sValue == null) sValue = "";
        
        return sValue;
    }

    public int getFieldIntData(String sFieldName) throws XDataException {
        String sValue = this.getFieldData(sFieldName);
        return XDataConv.getIntFromString(sValue);
    }
    
    public long getFieldLongData(String sFieldName) throws XDataException {
        String sValue = this.getFieldData(sFieldName);
        return XDataConv.getLongFromString(sValue);
    }
    
    public double getFieldDoubleData(String sFieldName) throws XDataException {
        String sValue = this.getFieldData(sFieldName);
        return XDataConv.getDoubleFromString(sValue);
    }
    
    public float getFieldFloatData(String sFieldName) throws XDataException {
        String sValue = this.getFieldData(sFieldName);
        return XDataConv.getFloatFromString(sValue);
    }
    
    //Grid data
    public int getGridRecordCount(String sGridName) throws XDataException {
        // validString turns null into "", so a null name is looked up under the key "".
        sGridName = XDataValid.validString(sGridName);

        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData == null) {
            return 0;          
        } 

        return objXGridData.getGridRecordCount();
    }
    
    public String getRecordType(String sGridName, int nRecord) throws XDataException {
    	sGridName = XDataValid.validString(sGridName);

    	// Record type and key are read from the hmGrids copy, not from the one holding the cells.
    	XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
        if(objXGridData == null) {
        	return "";          
        } 

        return objXGridData.getRecordType(nRecord);
    }
    
    public String getRecordKey(String sGridName, int nRecord) throws XDataException {
    	sGridName = XDataValid.validString(sGridName);

    	XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
        if(objXGridData == null) {
        	return "";          
        } 

        return objXGridData.getRecordKey(nRecord);
    }
    
    public int getGridColumnCount(String sGridName) throws XDataException {
        // The result of validString is discarded here, so a null name goes straight to
        // HashMap.get, which accepts a null key.
        XDataValid.validString(sGridName);

        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData == null) {
            return 0;          
        } 

        return objXGridData.getColumnCount();
    }
    
    public Vector getGridColumnNames(String sGridName) throws XDataException {
        XDataValid.validString(sGridName);

        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData == null) {
            return new Vector();     
        } 
        return objXGridData.getColumnNames();
    }

    public String[] getGridColumnNamesArray(String sGridName) throws XDataException {
        XDataValid.validString(sGridName);

        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData == null) {
            return new String[0];     
        }
        
        // Copies the names into a new array, so changing the array does not touch the grid's
        // column list.
        Vector vColumns = objXGridData.getColumnNames();
        String[] arrColumns = new String[vColumns.size()];
        for(int nCol = 0; nCol < vColumns.size(); nCol++) arrColumns[nCol] = (String) vColumns.get(nCol); 
        return arrColumns;
    }
    
    public String getGridData(String sGridName, String sColumnName, int nRecordId) throws XDataException {
        // No name check here; an unknown grid gives "", and unknown columns or rows are left to
        // XGridData.
        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData == null) {
            return "";
        } 
        return objXGridData.getGridData(sColumnName, nRecordId);
    } 

    public String getGridData(String sGridName, int nColumnId, int nRecordId) throws XDataException {
        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData == null) {
            return "";
        } 
        return objXGridData.getGridData(nColumnId, nRecordId);
    }
    
    public double getDoubleData(String sGridName, String sColumnName, int nRecordId) throws XDataException {
        // An unknown grid gives 0 instead of an exception; the conversion of a found cell is done
        // by XGridData.
        double dValue = 0;
        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData != null) {
            dValue = objXGridData.getGridDoubleData(sColumnName, nRecordId);
        }
        return dValue;
    }

    public int getIntData(String sGridName, String sColumnName, int nRecordId) throws XDataException {
        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        
        if(objXGridData == null) {
            return 0;
        }

        return objXGridData.getGridIntData(sColumnName, nRecordId);
    }

    public float getFloatData(String sGridName, String sColumnName, int nRecordId) throws XDataException {
        float fValue = 0;
        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        
        if(objXGridData != null) {
            fValue = objXGridData.getGridFloatData(sColumnName, nRecordId);
        }
        
        return fValue;
    }
    
    public long getLongData(String sGridName, String sColumnName, int nRecordId) throws XDataException {
        long lValue = 0;
        XGridData objXGridData = (XGridData) hmOutDataSets.get(sGridName);
        if(objXGridData != null) {
            lValue = objXGridData.getGridLongData(sColumnName, nRecordId);
        }
        return lValue;
    }
    
    /**
     * @return Dataset Type 
     *         A - INPUT, OUTPUT Both
     *         I - INPUT
     *         O - OUTPUT
     *         N - Null Data or non-existing dataset
     * @param sGridName
     */
    public String getDataSetType(String sGridName) throws XDataException {
        // An unknown name gives "N"; parsed grids carry "O" if they had columns and "N" otherwise,
        // as set in parseGridData.
        XGridData objXGridData = (XGridData) hmGrids.get(sGridName);
        
        if(objXGridData == null) {
            return "N";          
        }

        return objXGridData.getDataSetType();
    }    

    public String to8859_1(String ko) throws XDataException {
        try {
            // Encodes with KSC5601 and decodes those bytes as ISO-8859-1, one char per byte;
            // toKSC5601 reverses this. An unsupported charset is wrapped as "XDATA_0019".
            return ko == null?null:new String(ko.getBytes("KSC5601"), "8859_1");
        }
        catch (Exception e) {
            throw new XDataException("XDATA_0019", e);
        }
    }
    
    public String toKSC5601(String en) throws XDataException {
        try {
            // Reverses to8859_1 by taking each char back as one byte and decoding the bytes as
            // KSC5601; failure is wrapped as "XDATA_0020".
            return en == null?null:new String(en.getBytes("8859_1"),"KSC5601");
        }
        catch (Exception e) {
            throw new XDataException("XDATA_0020", e);
        }
    }
    
    public String getXErrCode() {
        // Like the other header getters, gives "" when the response carries no error code.
        return this.getHeaderData("X_ERR_CODE");
    }
    
    public String getXErrMessage() {
        return this.getHeaderData("X_ERR_MSG");
    }
}
