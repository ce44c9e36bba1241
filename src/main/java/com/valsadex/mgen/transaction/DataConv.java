/*
 * Converts between 4-byte big-endian integers and byte arrays, and decodes byte ranges to strings
 * using one process-wide charset. m_characterSet is static and shared, so setCharacterSet affects
 * every later getStringFromByteArray call from any thread.
 */
package com.valsadex.mgen.transaction;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class DataConv {
	
	public static String m_characterSet = "UTF-8";
	/**
	 * byte형 배열에서 int형 추출
	 * 
	 * @param byte[] 
	 * @param 시작 offset 
	 * @return int
	 */
	public static int getIntFromByteArray( byte[] baBuff, int nOffset ) 
	{
		
		int b1, b2, b3, b4;
		
		// Each signed byte is mapped to 0..255 before weighting, so bytes 00 00 05 14 give 5*256 +
		// 20 = 1300. A first byte of 0x80 or more overflows the int and the result is negative;
		// nOffset+3 must lie within the array.
		if( baBuff[ nOffset ] >= 0 ) 
			b1= baBuff[ nOffset ]; 
		else 
			b1= 256 + baBuff[ nOffset ];

		if( baBuff[ nOffset + 1 ] >= 0 ) 
			b2= baBuff[ nOffset + 1 ]; 
		else 
			b2= 256 + baBuff[ nOffset + 1 ];
		
		if( baBuff[ nOffset + 2 ] >= 0 ) 
			b3= baBuff[ nOffset + 2 ]; 
		else 
			b3= 256 + baBuff[ nOffset + 2 ];
		
		if( baBuff[ nOffset + 3 ] >= 0 ) 
			b4= baBuff[ nOffset + 3 ]; 
		else 
			b4= 256 + baBuff[ nOffset + 3 ];
			
		return b1*(256*256*256) + b2*(256*256) + b3*256+ b4;
	}
	
	/**
	 * long형의 하위 4byte를 byte형 배열로 변환
	 * 
	 * @param long
	 * @return byte[]
	 */
	public static byte[] getByteArrayFromInt( long nValue ) 
	{
		byte[] baBuff = new byte[4];		
		// Dividing the masked value by a power of 256 acts as a shift, and the byte cast keeps the
		// low 8 bits, so 1300 becomes 00 00 05 14.
		baBuff[0] = (byte)((nValue & 0xff000000 )/(256*256*256));
		baBuff[1] = (byte)((nValue & 0x00ff0000 )/(256*256));
		baBuff[2] = (byte)((nValue & 0x0000ff00 )/(256));
		baBuff[3] = (byte)(nValue & 0x000000ff);		
		return baBuff;
	}
	
	/**
	 * 지정한 offset에 int형을 byte형 배열로 변환하여 복사 
	 * 
	 * @param 복사할 byte형 배열
	 * @param 변환한 정수를 복사할 offset
	 * @param 변환할 정수
	 * @return 복사한 byte수
	 */
	public static int setInt( byte[] baBuff, int nOffset, int nValue ) 
	{
		baBuff[nOffset++] = (byte)((nValue & 0xff000000 )/(256*256*256));
		baBuff[nOffset++] = (byte)((nValue & 0x00ff0000 )/(256*256));
		baBuff[nOffset++] = (byte)((nValue & 0x0000ff00 )/(256));
		baBuff[nOffset++] = (byte)(nValue & 0x000000ff);	
		// Always writes exactly four bytes at nOffset and returns 4, so callers can advance their
		// own offset.
		return 4;
	}
	
	/**
	 * byte형 배열내 지정한 구간에서 String을 추출 설정된 캐릭터셋을 적용한다.
	 * 
	 * @param byte[] 
	 * @param 시작위치 
	 * @param 길이
	 * @return String
	 * @throws XDataException
	 */
	public static String getStringFromByteArray( byte[] baBuff, int nOffset, int nDataLen ) throws XDataException 
	{

		try 
		{
			byte[] baValue = new byte[ nDataLen ];
			// An offset or length outside baBuff, or an unknown charset name, ends in the catch
			// block.
			System.arraycopy(baBuff, nOffset, baValue, 0, nDataLen);

			String strReturn =  new String(baValue, m_characterSet);
			
			return strReturn;
		} 
		catch (Exception e) 
		{
			try {
				// The whole buffer is logged decoded as EUC-KR, regardless of m_characterSet,
				// before the failure is rethrown as XDATA_0021.
				Log.e("getStringFromByteArray error", String.format("%s offset=%d, nDataLen=%d",new String(baBuff,"EUC-KR"),nOffset,nDataLen));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			throw new XDataException("XDATA_0021", e);
		}

	}
	 
	/**
	 * 현재 설정 가능한 char set는 EUC-KR  => byte : 1
	 * Unicode(UTF-8) => byte : 2
	 */
	public static void setCharacterSet(byte bCharacterSet) {
		// Codes other than 1 and 2 leave the charset unchanged.
		if( bCharacterSet == 1 ) {
			m_characterSet = "EUC-KR";	
		} else if( bCharacterSet == 2 ) {
			m_characterSet = "UTF-8";
		}
	}
	
	/**
	 * 현재 설정 가능한 char set는 EUC-KR, Unicode(UTF-8)
	 * 빈 문자열이면 EUC-KR
	 */
	public static void setCharacterSet(String strCharacterSet) {
		// A null name throws NullPointerException here; any other name is stored unchecked and
		// fails only later, when decoding.
		if( strCharacterSet.equals("") ) {
			m_characterSet = "EUC-KR";
		} else {
			m_characterSet = strCharacterSet;			
		}
	}
	
	public static String getCharacterSet() {
		return m_characterSet;
	}

}
