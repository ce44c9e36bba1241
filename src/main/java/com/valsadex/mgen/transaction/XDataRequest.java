/*
 * Builds a transaction reply made of key/value headers, key/value fields and named grids, and
 * serializes it into a byte packet. The setters fill hmHeaders and hmFields directly, and they
 * create XGridData entries in hmGrids on first use. The binary body from mergeReturnData2,
 * however, writes grids only from the NeoXframeDataset list given to the constructor. The
 * XGridData grids feed the text dumps getXDataSetOutputDataString and toString. mergeReturnData2
 * writes the flag header, then the body sections, optionally zips the body, Base64-encodes it and
 * patches the body length into the header, and the clear methods reset the shared maps between
 * uses.
 */
package com.valsadex.mgen.transaction;

import com.valsadex.mgen.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class XDataRequest
{
    /**
     * Separator appended after every column name and cell value in toString; it is public and not
     * final, so any caller can change the spacing for all instances at once.
     */
    public static String DEFAULT_COLULM_DISPLAY_SPACE = "        ";  
	
    /**
     * Transaction header entries, String to String, filled by setHeaderData and the message
     * setters and written with section type 1.
     */
    HashMap hmHeaders   = new HashMap();
    /**
     * Plain field entries, String to String, written with section type 2; the typed setters store
     * their values already converted to text.
     */
    HashMap hmFields    = new HashMap();
    /**
     * Grid name to XGridData, created lazily by getXGridData; read by the grid setters and the
     * text dumps, not by the binary body.
     */
    HashMap hmGrids     = new HashMap();
    /**
     * Grid names in registration order for getXDataSetOutputDataString; each setGridName call
     * appends, so a name set twice is printed twice.
     */
    LinkedList m_listOutputDataSet = new LinkedList();

    /**
     * These four flag bytes open the packet header and are written in field order by
     * writeCommonHeaderToOutputStream.
     */
    byte bVersion               = 2;        // 버전
    /**
     * Only the value 2 makes mergeReturnData2 zip the body; with the default 1 the body is sent
     * uncompressed.
     */
    byte bZipYn                 = 1;        // 압축 유무
    byte bDataFmt               = 1;        // 전문 포맷
    byte bPktPos                = 1;        // 전문 파일화 유무
    /**
     * Written into the header before the body exists and then overwritten there; mergeReturnData2
     * stores the body length here afterwards, so a later call starts from the previous length.
     */
    int nDataLen                = 0;        // 전문 길이
    /**
     * Datasets serialized by wrieteGridsToOutputStream; when null, the body carries no grid
     * section.
     */
    public List<NeoXframeDataset> inGrid;

    public XDataRequest() throws XDataException
    {
    	
    }
    
    public XDataRequest( List<NeoXframeDataset> inGrid) throws XDataException
    {
    	// Keeps the caller's list itself, so datasets the caller adds before serialization are
    	// included.
    	this.inGrid = inGrid;
    }

    public void setUserHeader(String sUserHeader) throws XDataException
    {
        setHeaderData("X_USER_HEADER",sUserHeader);
    }
    
    public void setScreenInformation(String sScreenNo) throws XDataException
    {
        setHeaderData("X_SCREEN_NO",sScreenNo);
    }    

    public void setScreenInformation(String sScreenNo, String sTranMapId) throws XDataException
    {
        setHeaderData("X_SCREEN_NO",sScreenNo);
        setHeaderData("X_TRAN_MAP_ID",sTranMapId);
    }   
    
    /**
     * Marks the transaction as failed. A null code leaves any X_ERR_CODE from an earlier call in
     * place, while the message always replaces X_ERR_MSG.
     */
    public void setErrorMessage(String sErrCode, String sErrMsg) throws XDataException
    {
        XDataValid.validString(sErrMsg);
        
        hmHeaders.put("X_TRAN_STAT",    "ERROR");
        if(sErrCode!=null)
        {
            hmHeaders.put("X_ERR_CODE", sErrCode);    
        }
        
        hmHeaders.put("X_ERR_MSG",      sErrMsg);
    }
    
    /**
     * Uses the same keys as setErrorMessage but sets X_TRAN_STAT to INFO; whichever of the two is
     * called last decides the status.
     */
    public void setMessage(String sMessageCode, String sMessage) throws XDataException
    {
        XDataValid.validString(sMessage);
        
        hmHeaders.put("X_TRAN_STAT",    "INFO");
        if(sMessageCode!=null)
        {
            hmHeaders.put("X_ERR_CODE", sMessageCode);    
        }
        
        hmHeaders.put("X_ERR_MSG",      sMessage);
    }    
    
    /**
     * Creates the grid if absent, stamps its name and queues it for the text output list; it has
     * no effect on the binary body, which comes from inGrid.
     */
    public void setGridName(String sGridName) throws XDataException
    {
        XDataValid.validString(sGridName);
        
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setGridName(sGridName);
        m_listOutputDataSet.add(sGridName);
    }
    
    /**
     * Repeats the setGridName steps for each element in order; elements must be Strings, and a
     * failed validation stops the loop with the earlier names already registered.
     */
    public void setGridNames(Vector vGridNames) throws XDataException
    {
        //XGrid 생성
        for(int nIdx=0; nIdx<vGridNames.size(); nIdx++)
        {
            XDataValid.validString((String)vGridNames.get(nIdx));
            
            XGridData objXGridData = getXGridData((String)vGridNames.get(nIdx));
            XDataValid.validObject(objXGridData);
            objXGridData.setGridName((String)vGridNames.get(nIdx));
            m_listOutputDataSet.add((String)vGridNames.get(nIdx));
        }
    }  
    
    /**
     * Array form of the Vector overload, with the same order and the same partial registration on
     * failure.
     */
    public void setGridNames(String[] saGridNames) throws XDataException
    {
        //XGrid 생성
        for(int nIdx=0; nIdx<saGridNames.length; nIdx++)
        {
            XDataValid.validString(saGridNames[nIdx]);
            
            XGridData objXGridData = getXGridData(saGridNames[nIdx]);
            XDataValid.validObject(objXGridData);
            objXGridData.setGridName(saGridNames[nIdx]);
            m_listOutputDataSet.add(saGridNames[nIdx]);
        }
    }      
    
    
    public void setGridColumnNames(String sGridName, Vector vColumnNames) throws XDataException
    {
        // The grid is created on demand, so column names can be set before setGridName is called.
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setColumnNames(vColumnNames);
    }
    
    public void setGridColumnNames(String sGridName, String[] saColumnNames) throws XDataException
    {
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setColumnNames(saColumnNames);
    }    
    
    public void setFieldData(String sKey, String sValue) throws XDataException
    {
        // Only this String setter validates its arguments; the numeric setters below store the
        // String.valueOf text without checking the key.
        XDataValid.validString(sKey, sValue);
        
        hmFields.put(sKey, sValue);
    }
    
    public void setFieldIntData(String sKey, int nValue) throws XDataException
    {
        String sValue = String.valueOf(nValue);
        
        hmFields.put(sKey, sValue);
    }

    public void setFieldLongData(String sKey, long lValue) throws XDataException
    {
        String sValue = String.valueOf(lValue);
        
        hmFields.put(sKey, sValue);
    }
    
    public void setFieldFloatData(String sKey, float fValue) throws XDataException
    {
        // Float text follows Java's float formatting, so 0.1f is stored as "0.1" and 1e10f as
        // "1.0E10".
        String sValue = String.valueOf(fValue);
        hmFields.put(sKey, sValue);
    }
    
    public void setFieldDoubleData(String sKey, double dValue) throws XDataException
    {
        String sValue = String.valueOf(dValue);
        
        hmFields.put(sKey, sValue);
    }
    
    /**
     * Looks the grid up by name and creates and stores an empty one on a miss, so every caller
     * receives a grid and later calls see the same instance.
     */
    private XGridData getXGridData(String sGridName) throws XDataException
    {
        XDataValid.validString(sGridName);
        XGridData objXGridData = (XGridData)hmGrids.get(sGridName);
        
        if(objXGridData==null)
        {
            objXGridData = new XGridData(sGridName);
            hmGrids.put(sGridName, objXGridData);
        }
        
        return objXGridData;
    }
    
    public void setGridData(String sGridName, String sColumnName, int nRecordId, String sValue) throws XDataException
    {
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        // Writes only when the column name is already defined on the grid; an unknown name is
        // ignored without an error, while the typed setters below pass the name on unchecked.
        if(objXGridData.IsExistColumnName(sColumnName))
        {
            objXGridData.setGridData(sColumnName, nRecordId, sValue);        
        }
        
    }
    
    public void setDoubleData(String sGridName, String sColumnName, int nRecordId, double dValue) throws XDataException
    {
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setGridDoubleData(sColumnName, nRecordId, dValue);
    }
    
    public void setFloatData(String sGridName, String sColumnName, int nRecordId, float fValue) throws XDataException
    {
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setGridFloatData(sColumnName, nRecordId, fValue);
    }
    
    public void setIntData(String sGridName, String sColumnName, int nRecordId, int nValue) throws XDataException
    {
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setGridIntData(sColumnName, nRecordId, nValue);
    }
    
    public void setLongData(String sGridName, String sColumnName, int nRecordId, long lValue) throws XDataException
    {
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setGridLongData(sColumnName, nRecordId, lValue);
    }

   /**
    * Addresses the column by index rather than by name, with no existence check in this method.
    */
   public void setGridData(String sGridName, int nColumnId, int nRecordId, String sValue) throws XDataException
    {
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setGridData(nColumnId, nRecordId, sValue);
    }
    
    /**
     * Header layout: version, zip flag, format and position bytes, then the encoded nDataLen, then
     * four zero bytes; mergeReturnData2 relies on the length starting at offset 4.
     */
    public void writeCommonHeaderToOutputStream(ByteArrayOutputStream baOut) throws XDataException
    {
        baOut.write(bVersion);
        baOut.write(bZipYn);
        baOut.write(bDataFmt);
        baOut.write(bPktPos);
        writeValueToOutputStream(baOut, nDataLen);
        baOut.write(0x00);
        baOut.write(0x00);
        baOut.write(0x00);
        baOut.write(0x00);
    }

    
    public void writeDataDelimiterToOutputStream(ByteArrayOutputStream baOut, String strDelKind) throws XDataException
    {
        // Any value other than "START" writes the end marker 0xFE 0xFE; a null kind throws
        // NullPointerException.
        if(strDelKind.equals("START"))
        {
            baOut.write(0xFF);
            baOut.write(0xFF);
        }
        else
        {
            baOut.write(0xFE);
            baOut.write(0xFE);
        }
    }
    
    /**
     * Assembles the full packet: a raw header followed by the Base64 text of the body. Body
     * sections come in this order: type-1 headers, type-2 fields, type-3 grids, then the end
     * marker. Any exception is printed, and the method returns null unless the failure happens
     * after the result array was taken.
     */
    public byte[] mergeReturnData2() throws XDataException
    {
        ByteArrayOutputStream baResult = null;
        ByteArrayOutputStream baOut = null;
        byte[] bareturn = null;
        try
        {
            baResult  = new ByteArrayOutputStream();
            baOut = new ByteArrayOutputStream();

            writeCommonHeaderToOutputStream(baResult);
           
            // Header and field entries follow HashMap iteration order, so their order within a
            // section is not fixed.
            writeHashMapToOutputStream(baOut, (byte)1, hmHeaders);
            writeHashMapToOutputStream(baOut, (byte)2, hmFields);
           
            wrieteGridsToOutputStream(baOut);
            
            writeDataDelimiterToOutputStream(baOut, "END");

            byte[] baData  = null;
            // 압축 시 본문 데이터 전체를 압축
            if (bZipYn == 2)
            {
            	byte[] baTempData  = baOut.toByteArray();           	
            	// Compresses the whole body, end marker included, so a receiver must unzip before
            	// it can parse any section.
            	baData = ZipUtil.getZipBuffer(baTempData, 0, baTempData.length);
            	
            }
            else
            {
                baData = baOut.toByteArray(); 
            }
          
            String strCompData = new String(baData);
            // base64 encoding  
            byte[] rtnBytes = Base64.encode(baData, 0);
            // The header stays as raw bytes, and the body follows it as Base64 text.
            baResult.write(rtnBytes);
            
            bareturn  = baResult.toByteArray();
            //데이터 길이를 재계산해서 헤더에 반영
            nDataLen = baData.length;
            String ab = new String(Base64.encode(DataConv.getByteArrayFromInt(nDataLen), 0));
            // Overwrites eight bytes starting at offset 4, just after the four flag bytes, with
            // the Base64 text of the length.
            System.arraycopy(ab.getBytes(), 0, bareturn, 4, 8);
            
            return bareturn;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return bareturn;
        }
        finally
        {
            if(baResult!=null)
            {
                try
                {
                    baResult.close();
                }
                catch(Exception e)
                {
                    ;
                }
            }
        }
        
    }
    
    /**
     * Text dump of the queued grids in m_listOutputDataSet order, skipping rows before
     * getReturnedRecordCount. For a grid with 5 records of which 2 were returned, nRealRecordCount
     * is 3 and the rows print as [3] to [5], because labels are 1-based. Grids with no remaining
     * rows are left out entirely.
     */
    public String getXDataSetOutputDataString() throws XDataException
    {
        StringBuffer    sbRecvData          = new StringBuffer();
        int nRealRecordCount = 0;
        for(int nIdx=0; nIdx<m_listOutputDataSet.size(); nIdx++)
        {
            String sKey = (String)m_listOutputDataSet.get(nIdx);
            // A queued name always has a grid here, because setGridName creates it and
            // clearGridData empties both collections together.
            XGridData objXGridData = (XGridData)hmGrids.get(sKey);
            int nRecordCount    = objXGridData.getGridRecordCount();
            int nReturnedRecordCount = objXGridData.getReturnedRecordCount();
            nRealRecordCount = nRecordCount-nReturnedRecordCount;
            
            if(nRealRecordCount>0)
            {
                sbRecvData.append("[DataSet Name] : " + objXGridData.getGridName()+"\r\n");
                
                int nColumnCount    = objXGridData.getColumnCount();
                sbRecvData.append("[DataSet Column Count] : " + nColumnCount + "  [Record Count] : " + nRealRecordCount + "\r\n");

                sbRecvData.append("[DataSet Column Name] : ");
                
                for (int i = 0; i < nColumnCount; i++)
                {
                	String sColumnName  = objXGridData.getGridColumnName(i);
                	
                	sbRecvData.append(sColumnName+", ");
                }
                
                sbRecvData.append("\r\n");
                
                for (int nRow = nReturnedRecordCount; nRow < nRecordCount; nRow++)    
                {
                    for (int nColumn = 0; nColumn < nColumnCount; nColumn++)
                    {
                        String sCellData = objXGridData.getGridData(nColumn, nRow);
                        sbRecvData.append("["+(nRow+1) + "][" + (nColumn+1) + "] : " + sCellData+", ");
                    }
                    sbRecvData.append("\r\n");
                }
                sbRecvData.append("\r\n");
            }
        }
        return sbRecvData.toString();
    }
    
    
    public void wrieteGridsToOutputStream(ByteArrayOutputStream baOut) throws XDataException
    {
    	// Writes each dataset in list order; a null inGrid produces no grid sections.
    	for(int nIdx=0; inGrid != null && nIdx < inGrid.size(); nIdx++)
        {
    		NeoXframeDataset dataset = inGrid.get(nIdx);
    		
    		writeGridToOutputStream(baOut, dataset);
        }
    	
    }
    
    /**
     * Grid section layout: type byte 3, the length-prefixed name, the column count, and each
     * column name followed by a direction byte. Then come the row count and, for each row, a
     * status byte, the row index and every cell terminated by 0x1F. nReturnedRecordCount is fixed
     * at 0, so every row is sent.
     */
    public void writeGridToOutputStream(ByteArrayOutputStream baOut, NeoXframeDataset dataset) throws XDataException
    {
        int nReturnedRecordCount = 0;
        
        int nRecordCount    = dataset.getrowcount();
        int nRealRecordCount = nRecordCount - nReturnedRecordCount;
        
        baOut.write(3);
        
        String sGridName = dataset.dsName;
        
        writeDataToOutputStream(baOut, sGridName);
        
        int nColumnCount = dataset.getColcount();
        
        writeValueToOutputStream(baOut, nColumnCount);
        for (int i = 0; i < nColumnCount; i++)
        {
        	String sColumnName = dataset.cols.get(i).name;
        	
        	writeDataToOutputStream(baOut, sColumnName);
        	//in or out data set
        	if(dataset.cols.get(i).in==1 && dataset.cols.get(i).out==1)
        	{
        		// A column that is both input and output gets 'A'; a column where neither in nor
        		// out equals 1 gets no direction byte at all.
        		baOut.write('A');
        	}
        	else if(dataset.cols.get(i).in==1)
        	{
        		baOut.write('I');
        	}
        	else if(dataset.cols.get(i).out==1)
        	{        		
        		baOut.write('O');
        	}
 
        }
        writeValueToOutputStream(baOut, nRealRecordCount);
        for (int nRow = nReturnedRecordCount; nRow < nRecordCount; nRow++)    
        {
               // The row status is narrowed to its low 8 bits.
               baOut.write((byte)dataset.getRecordStatus(nRow));

               // The zero-based row index is sent with each row.
               writeValueToOutputStream(baOut, nRow);
               for (int nColumn = 0; nColumn < nColumnCount; nColumn++)
               {
                   String sCellData = dataset.getdata(nRow, nColumn);
                   writeColumnDataToOutputStream(baOut, sCellData);
               }
        }
    }
    
    public void writeKeyAndValueToOutputStream(ByteArrayOutputStream baOut, String sKey, String sValue) throws XDataException
    {
        writeDataToOutputStream(baOut, sKey);
        writeDataToOutputStream(baOut, sValue);
    }

    /**
     * Prefixes the string with its encoded byte count, not its character count, so a character
     * that takes several bytes in DataConv's character set adds several to the length. A null
     * string throws NullPointerException before anything is written.
     */
    public void writeDataToOutputStream(ByteArrayOutputStream baOut, String sData) throws XDataException
    {   
        try
        {
            byte[] baData = sData.getBytes(DataConv.getCharacterSet());  
            byte[] baLen  = DataConv.getByteArrayFromInt(sData.getBytes(DataConv.getCharacterSet()).length);
            baOut.write(baLen);                
            baOut.write(baData);
        }
        catch(IOException objIOException)
        {
            throw new XDataException("XDATA_0018", objIOException);
        }
    }
    
    public void writeColumnDataToOutputStream(ByteArrayOutputStream baOut, String sData) throws XDataException
    {
        try
        {
            // Null cells are sent as empty values. Cells carry no length prefix, and 0x1F ends
            // each one, so the cell text is expected to contain no such byte.
            sData = (sData==null)?"":sData;
            byte[] baData = sData.getBytes(DataConv.getCharacterSet());  
            baOut.write(baData);
            baOut.write(0x1F);
        }
        catch(IOException objIOException)
        {
            throw new XDataException("XDATA_0018", objIOException);
        }
    }
    
    public void writeValueToOutputStream(ByteArrayOutputStream baOut, int nValue) throws XDataException
    {
        try
        {
            // Integers use the same DataConv encoding as the string length prefixes.
            byte[] baLen  = DataConv.getByteArrayFromInt(nValue);
            baOut.write(baLen);                
        }
        catch(IOException objIOException)
        {
            throw new XDataException("XDATA_0018", objIOException);
        }
    }

    
    /**
     * Every entry becomes its own record: the section type byte, then the key and the value, each
     * length-prefixed. Null values become empty strings. An exception is printed and ends the
     * loop, leaving the entries already written in the stream.
     */
    public void writeHashMapToOutputStream(ByteArrayOutputStream baOut, byte bDataType, HashMap hmData)
    {
        Iterator iterKeys = null;
        
        try
        {
            iterKeys = hmData.keySet().iterator();
            
            while(iterKeys.hasNext())
            {
                baOut.write(bDataType);

                String sKey = (String)iterKeys.next();
                String sValue = (String)hmData.get(sKey);
                
                sValue = (sValue==null)?"":sValue;
                writeKeyAndValueToOutputStream(baOut, sKey, sValue);
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    
    /**
     * Debug dump of the headers, the fields and every grid in hmGrids, not just the queued ones,
     * in HashMap order; grid rows start at getReturnedRecordCount. On any exception it returns an
     * empty string.
     */
    @Override
    public String toString()
    {
        StringBuffer    sbData    = new StringBuffer();
        String        sReturn = "";
        
        try
        {
            sbData.append("\n");
            sbData.append("==============================================\n");
            sbData.append("[Transaction Header]\n");
            sbData.append("==============================================\n");
            
            Iterator iter = hmHeaders.keySet().iterator();
 
            while(iter.hasNext()) 
            {
                String    sKey    = (String)iter.next(); 
                String    sValue  = (String)hmHeaders.get(sKey);
                sbData.append("["+sKey+"] = ["+sValue+"]\n");
            }
            
            sbData.append("\n");
            sbData.append("==============================================\n");
            sbData.append("[Field Data]\n");
            sbData.append("==============================================\n");
            
            iter = null;
            iter = hmFields.keySet().iterator();

            while(iter.hasNext()) 
            {
                String sKey    = (String)iter.next(); 
                String sValue  = (String)hmFields.get(sKey);
                sbData.append("["+sKey+"] = ["+sValue+"]\n");
            }
            
            sbData.append("\n");
            sbData.append("==============================================\n");
            sbData.append("[Grid Data]\n");
            sbData.append("==============================================\n");
            
            iter = null;
            iter = hmGrids.keySet().iterator();

            while(iter.hasNext()) 
            {
                String sKey             = (String)iter.next();
                
                XGridData objXGridData = (XGridData)hmGrids.get(sKey);
                
                sbData.append("==============================================\n");
                sbData.append("[Grid Data : "+objXGridData.getGridName()+"]\n");
                sbData.append("==============================================\n");
            
                StringBuffer sbColumnNames = new StringBuffer();
                
                for(int i=0; i<objXGridData.getColumnCount(); i++)
                {
                	String sColumnName  = objXGridData.getGridColumnName(i);
                    sbColumnNames.append(sColumnName + DEFAULT_COLULM_DISPLAY_SPACE);
                }
                sbData.append(sbColumnNames.toString() + "\n");
                sbData.append("----------------------------------------------\n");
                        
                //for each record ============================================
                for(int nRow=objXGridData.getReturnedRecordCount(); nRow<objXGridData.getGridRecordCount(); nRow++)
                {
                    StringBuffer sbRecordValues = new StringBuffer();
                    
                    //for each data ===================================
                    for(int nColumn=0; nColumn<objXGridData.getColumnCount(); nColumn++)
                    {
                        String sValue = objXGridData.getGridData(nColumn, nRow) ;
                        sbRecordValues.append(sValue + DEFAULT_COLULM_DISPLAY_SPACE);
                    }
                    //for each data ===================================
                    sbData.append(sbRecordValues.toString() + "\n");
                }
                //for each record ============================================
                
                sbData.append("----------------------------------------------\n");
            }
            
            sReturn = sbData.toString();
            return sReturn;
        }
        catch(Exception e)
        {
            ;
        }
        
        return sReturn;
    }
	
    /////////////////////HashMap Data//////////////////////////
    
    public void setHeaderData(String sKey, String sValue) throws XDataException
    {
        // Validates both parts, then replaces any earlier value under the same key.
        XDataValid.validString(sKey, sValue);
        hmHeaders.put(sKey, sValue);
    }
    
    /**
     * Empties headers and fields but keeps every grid object and the output list, only asking each
     * grid to clear its own data.
     */
    public void clearPartResponseData()
    {
        clearHeaderData();
        clearFieldData();
        clearPartGridData();
    }
    
    
    /**
     * Drops the grids entirely, so grid names must be set again before the next text dump.
     */
    public void clearResponseData()
    {
        clearHeaderData();
        clearFieldData();
        clearGridData();
    }
    
    public void clearFieldData()
    {
        hmFields.clear();
    }
    
    public void clearHeaderData()
    {
        hmHeaders.clear();
    }
    
    public void clearGridData()
    {
        hmGrids.clear();
        m_listOutputDataSet.clear();
    }
    
    public void clearPartGridData()
    {
        Iterator iter = null;
        
        iter = hmGrids.keySet().iterator();

        while(iter.hasNext()) 
        {
            String sGridName = (String)iter.next(); 
            
            XGridData objXGrid = (XGridData)hmGrids.get(sGridName);            
            if(objXGrid!=null)
            {
                objXGrid.clearGridData();    
            }
        }
    }
    
    /////////////////////HashMap Data//////////////////////////
    public String getFieldData(String sKey) throws XDataException
    {
        // A missing key yields an empty string rather than null, so an absent key and an empty
        // value look the same to the caller.
        XDataValid.validString(sKey);
        String sValue = (String)hmFields.get(sKey);
        
        sValue = (sValue==null)?"":sValue;
        
        return sValue;
    }

    public String getHeaderData(String sKey) throws XDataException
    {
        XDataValid.validString(sKey);
        String sValue = (String)hmHeaders.get(sKey);
        
        sValue = (sValue==null)?"":sValue;
        
        return sValue;
    }
    
    public void setClearGridData(String sGridName, boolean bClearGridData) throws XDataException
    {
        // Creates the grid if needed and hands the flag to it; what the flag changes is decided
        // inside XGridData.
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setClearGridData(bClearGridData);  
    }
   
    public void setRecordKey(String sGridName, int nRecord, String sRecordKey) throws XDataException
    {
        // Also creates the grid on demand before passing the record key to it.
        XGridData objXGridData = getXGridData(sGridName);
        XDataValid.validObject(objXGridData);
        objXGridData.setRecordKey(nRecord, sRecordKey);
    }
}
