/*
 * Plain holder pairing a country code with a Typeface and an integer font size. The defaults are
 * an empty string, null and 0, and the setters store values without checking them.
 */
package com.valsadex.mgen.control.member;

import android.graphics.Typeface;

public class TypefFaceInfo {
	private String contry_code = "";
	private Typeface fontTypeface = null;
	private int font_size  = 0;

	public String getContry_code() {
		return contry_code;
	}
	public void setContry_code(String contry_code) {
		this.contry_code = contry_code;
	}
	public Typeface getFontTypeface() {
		return fontTypeface;
	}
	public void setFontTypeface(Typeface fontTypeface) {
		this.fontTypeface = fontTypeface;
	}
	public int getFont_size() {
		return font_size;
	}
	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}
}
