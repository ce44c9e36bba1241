/*
 * Pie-chart additions to MGChart: the item setters take only a row, with no series index.
 */
package com.valsadex.mgen.jsinterface;

public interface MGChartPie extends MGChart {
	
	void setalpha(int alpha);
	
	boolean setitemdata(int row, double val);
	
	boolean setitemtext(int row, String text);
	
	boolean setitemcolor(int row, String strColor);
	
	boolean setitembordercolor(int row, String strColor);
}
