/*
 * Implements UtilAPI by delegating to String.trim, so a null argument throws NullPointerException.
 */
package com.valsadex.framework.android;

public class UtilApiImpl implements UtilAPI {
	@Override
	public String trim(String str) {
		return str.trim();
	}
}
