/*
 * Posts a screen's datasets to an HTTP endpoint and decodes the binary reply. ProcSubmit
 * serializes the datasets through XDataRequest with the user header and screen id, and sends them
 * as the form field XDATASET. It then reads a 6-byte block, a 4-byte big-endian length and that
 * many body bytes into an XDataResponse. The outcome of the last call is left in lastTranStat and
 * lastErrMsg.
 */
package com.valsadex.mgen.transaction;

import android.content.ContentValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

/**
 * XTransaction Wrapper Class
 *
 */
public class CxTransaction {
	
	public String mUserHeader 									= "";
	public String lastTranStat 									= "";
	public String lastErrMsg 									= "";
	/**
	 * Prefix that ProcSubmit puts in front of relative transaction urls.
	 */
	public String _jspUrl 										= "";
	
    private static final String SCREENID = "screenid";
    private static final String DIRECTORY = "directory";

    String screenId;
	String directory;
	
	long m_lTransactionSeq;
	
	ArrayList<String> m_saXDataSetIDs = null;
	HashMap<String, String> m_mapXDataSetIDs = null;
	
	String _lastTranID;
	
	public CxTransaction(ContentValues screenAttr){
		
		if(screenAttr.containsKey(DIRECTORY)) directory = screenAttr.getAsString(DIRECTORY);
		screenId  =  screenAttr.getAsString(SCREENID);
		
	}
		
	/**
	 * Reset Header
	 *
	 */
	public void clearHeader(){
		
		mUserHeader 	= "";
	}

	/**
	 * List<NeoXframeDataset> => XDataRequest => byte[] => XDataResponse
	 * @param tranAttr
	 * @param inXds
	 * @return
	 * @throws Exception
	 */
	public XDataResponse ProcSubmit(ContentValues tranAttr, List<NeoXframeDataset> inXds) throws Exception
	{
		XDataResponse xres = null;
		
		try{
			InputStream is;
			byte[] bread;
			
			XDataRequest req = new XDataRequest(inXds); 
			req.setUserHeader(mUserHeader);
			// The screen key is directory followed by screenId; it is sent with the transaction id
			// taken from tranAttr.
			req.setScreenInformation(directory+screenId,tranAttr.getAsString("id"));
			byte[] dbf = req.mergeReturnData2();
			ByteArrayOutputStream baOut = new ByteArrayOutputStream(1024);	 
			baOut.write((new String(dbf)).getBytes());
			
			try{
				XRequest xreq = new XRequest(new String(baOut.toByteArray()));
				xreq.getOutputDataSets();
				xreq.getOutputDataSetList();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			HttpClient hc = new DefaultHttpClient();
			
			String url;
			if(tranAttr.getAsString("url").contains("http://")) url = tranAttr.getAsString("url");
			else url = _jspUrl + tranAttr.getAsString("url") ;
			HttpPost post = new HttpPost(url);

			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("XDATASET",new String(dbf)));
			post.setEntity(new UrlEncodedFormEntity(paramList));
			
			
			HttpResponse rp = hc.execute(post);
			if(rp.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
			{
				is = rp.getEntity().getContent();
				
				int  RESPONSE_LEN_SIZE = 6;
				int  LEN_SIZE = 4; // length
				int  BASE_BUF_SIZE = 512; //BUFFER SIZE LIMIT
				
				bread = new byte[RESPONSE_LEN_SIZE];
				// The first 6 bytes are read and dropped; the next 4 give the body length through
				// DataConv.getIntFromByteArray.
				is.read(bread);
				
				bread = new byte[LEN_SIZE];
				is.read(bread);
				
				int nDataLen = DataConv.getIntFromByteArray(bread, 0);
				// A first length byte of 0x80 or more makes the length negative; the IOException
				// is caught below and the method returns null.
				if(nDataLen < 0){
					throw new IOException("Invalid response length: " + nDataLen);
				}
				 
				
				/*
				 * RESPONSE DATA READ
				 */
				
				int remBufSize = nDataLen ;  // 받을 데이터 사이즈
				int res 			= 0;

				ByteArrayOutputStream baData = new ByteArrayOutputStream(Math.min(nDataLen, BASE_BUF_SIZE));
				
				while(true){
					
					// Reads in chunks of at most 512 bytes, and the last request shrinks to the
					// remainder: for nDataLen 1300 the requests are 512, 512 and 276. A zero
					// length makes one zero-byte read and yields an empty body.
					if(remBufSize <= BASE_BUF_SIZE){
						BASE_BUF_SIZE = (int)remBufSize;
					}
					
					bread = new byte[BASE_BUF_SIZE];
					res = is.read(bread);

					// An early end of stream ends the loop with whatever arrived, and that partial
					// body goes to XDataResponse.
					if(res == -1){
						break;
					}
					
					baData.write(bread, 0, res);
					remBufSize -= res;

					if(remBufSize == 0){
						break;
					}
				}	
				
				xres = new XDataResponse(baData.toByteArray());
				this.lastTranStat = xres.getHeaderData("X_TRAN_STAT");
				this.lastErrMsg = xres.getHeaderData("X_ERR_MSG");
			}else
			{
				this.lastTranStat = "HTTP ERROR";
				this.lastErrMsg = rp.getStatusLine().getReasonPhrase();
				xres=null;
			}
		}catch(Exception e)
		{
			// Any failure, HTTP or parsing, is printed. The method then returns xres as set so
			// far, usually null, and leaves lastTranStat unchanged.
			e.printStackTrace();
		}
		return xres;
	}	

	/**
	 * Add Header
	 * @param strHeaderName
	 * @param strHeaderValue
	 * @param bArrBuffer
	 */
	void addTransactionHeader(String strHeaderName, String strHeaderValue, ByteArrayBuffer bArrBuffer)
	{
		
		// Each entry is a 0x01 marker, a one-byte name length, the name, a one-byte value length
		// and the value. ByteArrayBuffer.append(int) adds a single byte, so lengths above 255
		// wrap.
		byte[] bDelType = {0x01};
		bArrBuffer.append(bDelType, 0x00 , 0x01);
		bArrBuffer.append( strHeaderName.length() );
		bArrBuffer.append( strHeaderName.getBytes(), 0, strHeaderName.length() );
		bArrBuffer.append( strHeaderValue.length() );
		bArrBuffer.append( strHeaderValue.getBytes(), 0, strHeaderValue.length() );
	}
}
