/*
 * Declares a single string-trimming operation for implementations to provide.
 */
package com.valsadex.framework.android;

public interface UtilAPI {
	String trim(String str);
}
