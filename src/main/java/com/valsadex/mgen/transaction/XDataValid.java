/*
 * Static argument checks that throw XDataException with a code on bad input. validString instead
 * normalizes null to "" and returns it, and validVector and validStringArray reject null, empty
 * and null-element input.
 */
package com.valsadex.mgen.transaction;

import java.util.HashMap;
import java.util.Vector;

public class XDataValid {

	public static void validObject(Object objData) throws XDataException {
	}

	/**
	 * Zero passes; only negatives throw "XDATA_0002".
	 */
	public static void validZeroPlusInteger(int nData) throws XDataException {
		if(nData < 0) {
			throw new XDataException("XDATA_0002");
		}	
	}

	public static void validZeroPlusInteger(int nData1, int nData2) throws XDataException {
		XDataValid.validZeroPlusInteger(nData1);
		XDataValid.validZeroPlusInteger(nData2);
	}

	/**
	 * Unlike validZeroPlusInteger, zero also throws.
	 */
	public static void validPlusInteger(int nData) throws XDataException {
		if(nData <= 0) {
			throw new XDataException("XDATA_0002");
		}	
	}
	
	/**
	 * Never throws; callers must use the returned value, since the argument itself is unchanged.
	 */
	public static String validString(String sData) throws XDataException {
		if(sData == null || sData.length() == 0)  sData = "";
	    return sData;
	}
	
	public static void validString(String sData1, String sData2) throws XDataException {
		XDataValid.validString(sData1);
		XDataValid.validString(sData2);
	}
	
	public static void validString(String sData1, String sData2, String sData3) throws XDataException {
		XDataValid.validString(sData1);
		XDataValid.validString(sData2);
		XDataValid.validString(sData3);
	}
	
	public static void validHashMapKey(HashMap hmData, String sKey) throws XDataException {
		if(!hmData.containsKey(sKey)) { 
		}
	}
	
	/**
	 * Checks run in order: null gives "XDATA_0000", empty gives "XDATA_0001", then any null
	 * element gives "XDATA_0000".
	 */
	public static void validVector(Vector vData) throws XDataException {
		if(vData == null) throw new XDataException("XDATA_0000");
		if(vData.size() == 0) throw new XDataException("XDATA_0001");
		
		String sValue = null;
		for(int i = 0; i < vData.size(); i++) {
			// Each element is cast to String, so a non-String element throws ClassCastException,
			// not XDataException.
			sValue = (String) vData.get(i);
			if(sValue == null) throw new XDataException("XDATA_0000");
		}
	}

	public static void validStringArray(String[] saData) throws XDataException {
		if(saData == null) throw new XDataException("XDATA_0000");
		if(saData.length == 0) throw new XDataException("XDATA_0001");
		
		for(int i = 0; i < saData.length; i++) {
			if(saData[i] == null) throw new XDataException("XDATA_0000");
		}
	}
}
