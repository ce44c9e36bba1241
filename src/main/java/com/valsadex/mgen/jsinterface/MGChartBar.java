/*
 * Bar-chart additions to MGChart: the item setters are addressed by series and row and return a
 * boolean, and addlegend takes legend text and returns an int.
 */
package com.valsadex.mgen.jsinterface;

public interface MGChartBar extends MGChart {
	
	public static final String ATTR_SHOW_LEGEND_TEXT = "showlegendtext";
	
	void setalpha(int alpha);
	
	boolean setitemdata(int nSeries, int row, double val);
	
	boolean setitemtext(int nSeries, int row, String text);
	
	boolean setitemcolor(int nSeries, int row, String strColor);
	
	boolean setitembordercolor(int nSeries, int row, String strColor);
	
	int addlegend(String strText);
}
