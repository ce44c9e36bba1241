/*
 * Grid contract. getitemtext reads a cell by row and column, and cell and header fonts are set
 * separately with the same name, size and style-flag arguments. header_height and cell_height are
 * both 18.
 */
package com.valsadex.mgen.jsinterface;

public interface MGGrid extends MGenControl {
	public static final String link_data = "";
	public static final String font = "굴림체,9,0,0,0";
	public static final String header_font = "굴림체,9,0,0,0";
	public static final String back_color = "#FFFFFF";
	public static final int header_height = 18; // MGC의 header row height 값
												// 기본 18
	public static final int cell_height = 18; // MGC의 cell row height 값 기본 18

	String getitemtext(int nRow, int nCol);

	void setfont(String name, String size, boolean bold, boolean italic,
			boolean underline);

	void setheaderfont(String name, String size, boolean bold, boolean italic,
			boolean underline);

}
