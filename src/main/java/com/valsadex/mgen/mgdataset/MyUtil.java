/*
 * String and byte helpers: zero and custom padding of decimal fields, substring replacement, date
 * and time display formatting, hex dumps, byte copying and URL encoding. MGDataSet uses
 * getZeroString for every fixed-width length field of its frame.
 */
package com.valsadex.mgen.mgdataset;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class MyUtil {

	/**
	 * Appends pasStr once for each missing character, so a multi-character pad overshoots
	 * nDataLen. Input at or over the length comes back unchanged.
	 */
	public static synchronized String rightPadString(String inputStr,
			int nDataLen, String pasStr) {
		StringBuffer returnStrBuff = new StringBuffer();

		returnStrBuff.append(inputStr);

		for (int i = 0; i < nDataLen - inputStr.length(); i++)
			returnStrBuff.append(pasStr);

		return returnStrBuff.toString();
	}

	/**
	 * Trims src before padding, so "  7" with cnt 3 and pad "0" gives "007".
	 */
	public static String leftPadString(String src, int cnt, String padStr) {
		String tmpValue = "";

		String s = src.trim();
		for (int i = 0; i < cnt - s.length(); i++) {
			tmpValue += padStr;
		}
		tmpValue += s;
		return tmpValue;
	}

	/**
	 * Zero-pads the decimal value to nBuffLen digits, e.g. 42 with 6 gives "000042"; longer values
	 * are kept whole.
	 */
	public static synchronized byte[] getLenBuff(int nDataLen, int nBuffLen) {
		StringBuffer lenBuff = new StringBuffer();
		String tempDataLenStr = String.valueOf(nDataLen);

		for (int i = 0; i < nBuffLen - tempDataLenStr.length(); i++)
			lenBuff.append("0");
		lenBuff.append(String.valueOf(nDataLen));

		return lenBuff.toString().getBytes();
	}

	/**
	 * Replaces each occurrence of rep with tok by joining each prefix and tok, then appending the
	 * tail after the last match: "a-b-c" with "-" to "+" gives "a+b+c". A null or empty str
	 * returns "".
	 */
	public static String replaceString(String str, String rep, String tok) {
		String retStr = "";

		if (str != null && !"".equals(str)) {
			int i = 0;

			for (int j = 0; (j = str.indexOf(rep, i)) > -1; i = j + rep.length())
				retStr = retStr + str.substring(i, j) + tok;

			if (str.indexOf(rep) != -1)
				str = retStr + str.substring(str.lastIndexOf(rep) + rep.length(), str.length());
		} else {
			str = "";
		}

		return str;
	}

	/**
	 * Formats only values of 8, 12 or 14 characters, and keeps just the first eight as
	 * slash-separated groups of 4, 2 and 2: "12345678" gives "1234/56/78". Other lengths come back
	 * trimmed.
	 */
	public static String formatDate(String s_chkValue) {
		String rtnStr = "";

		if (s_chkValue == null) {
			return "";
		}

		String s_tmpValue = s_chkValue.trim();

		if (s_tmpValue.equals("")) {
			return "";
		}

		if (s_tmpValue.length() == 8 || s_tmpValue.length() == 12
				|| s_tmpValue.length() == 14) {
			rtnStr = s_tmpValue.substring(0, 4) + "/"
					+ s_tmpValue.substring(4, 6) + "/"
					+ s_tmpValue.substring(6, 8);

			rtnStr = rtnStr.trim();
		} else {
			rtnStr = s_tmpValue;
		}

		return rtnStr;
	}

	/**
	 * Works like formatDate but uses dots, and unlike the other formatters it is an instance
	 * method.
	 */
	public String formatDateD(String s_chkValue) {
		String rtnStr = "";

		if (s_chkValue == null) {
			return "";
		}

		String s_tmpValue = s_chkValue.trim();

		if (s_tmpValue.equals("")) {
			return "";
		}

		if (s_tmpValue.length() == 8 || s_tmpValue.length() == 12
				|| s_tmpValue.length() == 14) {
			rtnStr = s_tmpValue.substring(0, 4) + "."
					+ s_tmpValue.substring(4, 6) + "."
					+ s_tmpValue.substring(6, 8);

			rtnStr = rtnStr.trim();
		} else {
			rtnStr = s_tmpValue;
		}

		return rtnStr;
	}

	/**
	 * A six-character value becomes "12:34:56" from "123456"; any other length is returned
	 * trimmed.
	 */
	public static String formatTime(String s_chkValue) {
		String rtnStr = "";

		if (s_chkValue == null) {
			return "";
		}

		String s_tmpValue = s_chkValue.trim();

		if (s_tmpValue.equals("")) {
			return "";
		}

		if (s_tmpValue.length() == 6) {
			rtnStr = s_tmpValue.substring(0, 2) + ":"
					+ s_tmpValue.substring(2, 4) + ":"
					+ s_tmpValue.substring(4, 6);

			rtnStr = rtnStr.trim();
		} else {
			rtnStr = s_tmpValue;
		}

		return rtnStr;
	}

	/**
	 * An eight-character value becomes "12:34:56.78" from "12345678".
	 */
	public static String formatMilliTime(String s_chkValue) {
		String rtnStr = "";

		if (s_chkValue == null) {
			return "";
		}

		String s_tmpValue = s_chkValue.trim();

		if (s_tmpValue.equals("")) {
			return "";
		}

		if (s_tmpValue.length() == 8) {
			rtnStr = s_tmpValue.substring(0, 2) + ":"
					+ s_tmpValue.substring(2, 4) + ":"
					+ s_tmpValue.substring(4, 6) + "."
					+ s_tmpValue.substring(6, 8);

			rtnStr = rtnStr.trim();
		} else {
			rtnStr = s_tmpValue;
		}

		return rtnStr;
	}

	public static String pad0(String str, int size) {
		String tmpValue = "";
		int i = 0;

		// A str longer than size gives a negative array size and throws
		// NegativeArraySizeException.
		char[] zeros = new char[size - str.length()];

		for (i = 0; i < zeros.length; i++) {
			zeros[i] = '0';
		}

		tmpValue = new String(zeros) + str;

		return tmpValue;
	}

	/**
	 * Gives space-separated two-digit lowercase hex; the 0xFF mask makes a negative byte such as
	 * -1 print as "ff".
	 */
	public static String toHex(byte[] codes) {
		String tmpValue = "";
		int i = 0;

		if (codes.length == 0) {
			return "";
		}

		tmpValue = pad0(Integer.toHexString(codes[0] & 0xFF), 2);

		for (i = 1; i < codes.length; i++) {
			tmpValue += " " + pad0(Integer.toHexString(codes[i] & 0xFF), 2);
		}

		return tmpValue;
	}

	public static String toHex3(byte codes) {
		String tmpValue = "";

		tmpValue = pad0(Integer.toHexString(codes & 0xFF), 2);

		return tmpValue;
	}

	/**
	 * memcpy
	 */ 
	public static void memcpy(byte[] dst, byte[] src, int dstOffset,
			int srcOffset, int len) {
		// Copies forward one byte at a time with no range checks of its own, so bad offsets throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < len; i++) {
			dst[i + dstOffset] = src[i + srcOffset];
		}
	}

	/**
	 * UrlDecode
	 */
	public static String urlDec(String value) {
		String result = "";

		// A null value throws here; a failed decode returns "".
		if (value.equals("")) {
			return "";
		}

		try {
			result = URLDecoder.decode(value);
		} catch (Exception e) {
			return "";
		}

		return result;
	}

	/**
	 * UrlEncode
	 */
	public static String urlEnc(String value) {
		String result = "";

		if (value.equals("")) {
			return "";
		}

		result = URLEncoder.encode(value);
		return result;
	}

	/**
	 * getZeroString
	 */
	public static String getZeroString(String rVal, int size) {

		// Prepends '0' until the value reaches size, e.g. "42" with 4 gives "0042"; a longer value
		// such as "12345" comes back unchanged.
		int rValLen = rVal.length();
		String returnVal = "";

		for (int i = 0; i < size - rValLen; i++) {
			returnVal = "0" + returnVal;
		}
		return returnVal + rVal;
	}
}
