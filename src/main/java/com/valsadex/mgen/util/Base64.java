/*
 * Static pass-through to android.util.Base64, so callers use one class name. decode throws
 * IllegalArgumentException on malformed input.
 */
package com.valsadex.mgen.util;

/**
 * Base64 for the XData transaction code, handing on to android.util.Base64 (same flags, 0 =
 * DEFAULT: the encoder breaks lines every 76 characters and ends with "\n").
 */
public class Base64 {
	
	public static byte[] encode(byte[] input, int flags) {
		return android.util.Base64.encode(input, flags);
	}
	
	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}
