/*
 * Converts between Java ints and four-byte big-endian byte sequences, and decodes byte ranges into
 * Strings, wrapping charset failures in MGDataException with code XDATA_0021. It also keeps a
 * process-wide charset name in a static field that the setCharacterSet overloads change and
 * getCharacterSet reads; the decoding methods here do not consult it.
 */
package com.valsadex.mgen.mgdataset;

import java.io.UnsupportedEncodingException;

public class DataConv {

	/**
	 * Shared by every caller in the JVM; it starts as UTF-8 until a setCharacterSet call replaces
	 * it.
	 */
	public static String m_characterSet = "UTF-8";

	public static int getIntFromByteArray(byte[] baBuff, int nOffset) {
		// A negative byte is shifted up by 256 so it reads as unsigned, so byte -1 becomes 255.
		int     v1     = ( baBuff[nOffset] >= 0 ) ?   baBuff[nOffset] :  baBuff[nOffset] + 256;
		int     v2     = ( baBuff[nOffset + 1] >= 0 ) ?   baBuff[nOffset + 1] :  baBuff[nOffset + 1] + 256;
		int     v3     = ( baBuff[nOffset + 2] >= 0 ) ?   baBuff[nOffset + 2] :  baBuff[nOffset + 2] + 256;
		int     v4     = ( baBuff[nOffset + 3] >= 0 ) ?   baBuff[nOffset + 3] :  baBuff[nOffset + 3] + 256;

		// Bytes are combined big-endian, so 01 02 03 04 give 16777216+131072+768+4 = 16909060; a
		// first byte of 128 or more overflows into a negative int, which matches the value that
		// getByteArrayFromInt encoded.
		return (16777216 * v1) + (65536 * v2) + (256 * v3) + v4;
	}

	public static byte[] getByteArrayFromInt(int nValue) {
		byte[] baBuff = {
				(byte)((nValue&0xff000000)/0x1000000),
				(byte)((nValue&0x00ff0000)/0x10000),
				(byte)((nValue&0x0000ff00)/0x100),
				(byte)((nValue&0x000000ff))};

			return baBuff;
	}

	public static int setInt(byte[] baBuff, int nOffset, int nValue) {

		   baBuff[nOffset++]  = (byte)((nValue&0xff000000)/0x1000000);
		   baBuff[nOffset++]  = (byte)((nValue&0x00ff0000)/0x10000);
		   baBuff[nOffset++]  = (byte)((nValue&0x0000ff00)/0x100);
		   baBuff[nOffset++]  = (byte)((nValue&0x000000ff));

		   // Returns the count of bytes written so the caller can advance its own offset, because
		   // the increments above only change the local parameter.
		   return 4;
	}

	public static String getStringFromByteArray(byte[] baBuff, int nOffset, int nDataLen) throws  MGDataException {

		byte[] baValue = new byte[nDataLen];
		 System.arraycopy(baBuff, nOffset, baValue, 0, nDataLen);
		String strReturn = null;
		try {
			// Always decodes as EUC-KR, whatever m_characterSet holds; getStringFromByteArrayUTF
			// is the UTF-8 counterpart.
			strReturn = new String(baValue, "EUC-KR");
		} catch (UnsupportedEncodingException uee) {
			throw new MGDataException("XDATA_0021", uee);
		}

		return strReturn;
	}

	public static String getStringFromByteArrayUTF(byte[] baBuff, int nOffset, int nDataLen) throws  MGDataException {

		byte[] baValue = new byte[nDataLen];
		 System.arraycopy(baBuff, nOffset, baValue, 0, nDataLen);
		String strReturn = null;
		try {
			strReturn = new String(baValue, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			throw new MGDataException("XDATA_0021", uee);
		}

		return strReturn;
	}

	public static void setCharacterSet(byte bCharacterSet) {
		// Codes other than 0x01 and 0x02 leave the current charset unchanged.
		if ( bCharacterSet == 0x01 ) m_characterSet = "EUC-KR";
		else if ( bCharacterSet == 0x02 ) m_characterSet = "UTF-8";
	}

	public static void setCharacterSet(String strCharacterSet) {

		// An empty name falls back to EUC-KR; any other name is stored without checking that the
		// platform supports it.
		if ( strCharacterSet.equals("")) m_characterSet = "EUC-KR";
		else {
			m_characterSet = strCharacterSet;
		}

	}

	public static String getCharacterSet(){
		return m_characterSet ;
	}

}
