package com.valsadex.mgen.transaction;

/**
 * Object형변환 클래스 <br>. 
 *
 */
public class XDataConv {

	/**
	 * String을 int로 설정한다.
	 * 
	 * @param java.lang.String sValue int로 변환대헤야 하는 String.
	 * @return int int로 변환된 값.
	 * @exception XDataException 에러가 발생시
	 */	
	public static int getIntFromString(String sValue) throws XDataException {

		try {

			// Surrounding spaces and out-of-range values fail here too. The cause is not kept,
			// only code XDATA_0013.
			int nValue = Integer.parseInt( sValue );

			return nValue;

		}catch(NumberFormatException ne) {
			throw new XDataException( "XDATA_0013");
		}
	}

	/**
	 * String을 long로 설정한다.
	 * 
	 * @param java.lang.String sValue long로 변환대헤야 하는 String.
	 * @return long long로 변환된 값.
	 * @exception XDataException 에러가 발생시
	 */	
	public static long getLongFromString(String sValue) throws XDataException {

		try {

			long nValue = Long.parseLong( sValue );

			return nValue;
		}catch(NumberFormatException ne) {
			throw new XDataException( "XDATA_0013");
		}

	}

	/**
	 * String을 float로 설정한다.
	 * 
	 * @param java.lang.String sValue float로 변환대헤야 하는 String.
	 * @return float float로 변환된 값.
	 * @exception XDataException 에러가 발생시
	 */	
	public static float getFloatFromString(String sValue) throws XDataException {

		try {

			// Unlike the int and long parsers, spaces are trimmed and overflow gives Infinity. A
			// null input throws NullPointerException, which is not mapped.
			float fValue = Float.parseFloat( sValue );

			return fValue;

		}catch(NumberFormatException ne) {
			throw new XDataException( "XDATA_0013");
		}
	}

	/**
	 * String을 double로 설정한다.
	 * 
	 * @param java.lang.String sValue double로 변환대헤야 하는 String.
	 * @return double double로 변환된 값.
	 * @exception XDataException 에러가 발생시
	 */	
	public static double getDoubleFromString(String sValue) throws XDataException {

		try {

			double dValue = Double.parseDouble( sValue );

			return (double)dValue;

		} catch(NumberFormatException ne) {
			throw new XDataException( "XDATA_0013");
		}
	}

}
