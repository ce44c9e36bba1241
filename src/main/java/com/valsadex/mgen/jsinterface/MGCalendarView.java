/*
 * Month-view calendar contract. showmonth takes a month string, while prevmonth and nextmonth
 * return one. setholiday and the setmarked family mark days: the indexed forms take an element
 * number, and setmarkednumber and setmarkedicon also take a date. Unlike MGCalendar, the alignment
 * getters here return int.
 */
package com.valsadex.mgen.jsinterface;

public interface MGCalendarView extends MGenControl {
	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	boolean gethidden();

	String getdate();

	void sethidden(boolean bflag);
	
	void setdate(String strDate);
	
	void setholiday(String strData);
	
	void setmarked(String strData);
	
	void setmarked(int nElement, String strMarked);
	

	void setmarkednumber(int nElement, String strDate, String strMarked, String colorCode);

	void setmarkedicon(int nElement, String strDate, String tagNormal, String tagSelected, String tagMarked, String strMarked);

	void setanimatedvisible(boolean bAnimate, int ntime);

	int gethorzalign();

	int getvertalign();

	String getcurrdate();

	boolean move(int x, int y);

	boolean setrect(int x, int y, int cx, int cy);

	String prevmonth();

	String nextmonth();

	void showmonth(String strMonth);
	
	String adddays(String strDate, int dayCount);

	void reloadcalendar();
}
