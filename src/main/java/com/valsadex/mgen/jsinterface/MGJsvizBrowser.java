/*
 * Web view contract: seturl and geturl pass the address as a String, alongside size, visibility
 * and move calls.
 */
package com.valsadex.mgen.jsinterface;

public interface MGJsvizBrowser extends MGenControl{
	
	void seturl(String strVal);

	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	boolean gethidden();

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	int gethorzalign();

	int getvertalign();

	String geturl();

	boolean move(int x, int y);
}
