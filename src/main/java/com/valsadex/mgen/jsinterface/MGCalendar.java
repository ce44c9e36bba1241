/*
 * Calendar control contract extending MGenControl. Date strings go in through setdate and come
 * back from getdate, getcurrdate and adddays, alongside size, visibility and position setters. All
 * three String constants are empty.
 */
package com.valsadex.mgen.jsinterface;

public interface MGCalendar extends MGenControl{
	public static final String link_data = "";
	public static final String image_normal = "";
	public static final String image_down = "";

	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	boolean gethidden();

	void setdate(String strDate);

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	void gethorzalign();

	void getvertalign();

	String gettext();

	String getdate();

	String getcurrdate();

	boolean move(int x, int y);

	boolean setrect(int x, int y, int cx, int cy);

	String adddays(String strDate, int dayCount);

	void setmarked(String strData);

	
}
