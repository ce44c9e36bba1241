package com.valsadex.mgen.xdataset;

public class XDataConv
{

	/**
	 * Any unparsable text, including a value outside the int range such as "2147483648", becomes
	 * XDATA_0013.
	 */
	public static int getIntFromString(String sValue) throws XDataException
	{
		int nValue;

		try
		{
			nValue = Integer.parseInt(sValue);
		}
		catch (NumberFormatException e)
		{
			//해당 데이터 형식으로 변환할 수 없습니다.
			throw new XDataException(XDataErrCode.XDATA_0013);
		}

		return nValue;
	}

	public static long getLongFromString(String sValue) throws XDataException
	{
		long nValue;

		try
		{
			nValue = Long.parseLong(sValue);
		}
		catch (NumberFormatException e)
		{
			//해당 데이터 형식으로 변환할 수 없습니다.
			throw new XDataException(XDataErrCode.XDATA_0013);
		}

		return nValue;
	}

	/**
	 * Float.parseFloat and Double.parseDouble throw NullPointerException on null, which is not
	 * converted here.
	 */
	public static float getFloatFromString(String sValue) throws XDataException
	{
		float fValue;

		try
		{
			fValue = Float.parseFloat(sValue);
		}
		catch (NumberFormatException e)
		{
			//해당 데이터 형식으로 변환할 수 없습니다.
			throw new XDataException(XDataErrCode.XDATA_0013);
		}

		return fValue;
	}

	public static double getDoubleFromString(String sValue) throws XDataException
	{
		double dValue;

		try
		{
			dValue = Double.parseDouble(sValue);
		}
		catch (NumberFormatException e)
		{
			//해당 데이터 형식으로 변환할 수 없습니다.
			throw new XDataException(XDataErrCode.XDATA_0013);
		}

		return dValue;
	}

}
