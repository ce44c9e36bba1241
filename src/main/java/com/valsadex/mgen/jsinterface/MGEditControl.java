/*
 * Text input contract that joins MGenControl with BindableControl, so an edit box can be linked to
 * a dataset. The constants hold fixed values such as max_length 15 and back_color #000000,
 * alongside getmaxlength and setmaxlength.
 */
package com.valsadex.mgen.jsinterface;

public interface MGEditControl extends MGenControl, BindableControl {

	public static final String link_data = "";
	public static final int max_length = 15;
	public static final boolean enable = true;
	public static final String back_color = "#000000";
	public static final String font = "굴림체,9,0,0,0";
	
	int getmaxlength();

	void setmaxlength(int maxlength);

	void setenable(boolean bEnable);

	void setbackcolor(int r, int g, int b);

	boolean getenable();

	void setforecolor(String forecolor);

	void settext(String strVal);

	String gettext();

	void setfont(String fontName, String size, boolean bold, boolean italic,
			boolean underline);
	
}
