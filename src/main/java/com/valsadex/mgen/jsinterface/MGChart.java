/*
 * Base chart contract. additem takes a double and addstritem a String, each with a text label and
 * an int result, and drawchart may throw Exception. The ATTR constants name the chart-type,
 * item-data and legend attributes.
 */
package com.valsadex.mgen.jsinterface;

public interface MGChart extends MGenControl {

	public static final String ATTR_CHART_TYPE = "charttype";
	public static final String ATTR_SHOW_ITEM_DATA = "showitemdata";
	public static final String ATTR_SHOW_LEGEND = "showlegend";


	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	boolean gethidden();

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	int gethorzalign();

	int getvertalign();

	int getcontrolkind();

	boolean move(int x, int y);

	boolean setrect(int x, int y, int cx, int cy);

	void setrect();

	void setcharttype(int nType);
	
	void drawchart() throws Exception;
	
	void removeall();
	
	int additem(double val, String text);

	int addstritem(String val, String text);
}
