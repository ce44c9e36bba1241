/*
 * List view contract. Rows are added with addrow, inserted at an index with insertrow, and removed
 * one at a time or all together. Cell data is written with setdata by column index or
 * setdatabyname by column name, and read with getdata or getdatabyname. The control-prefixed
 * methods address a child control by row and String id.
 */
package com.valsadex.mgen.jsinterface;

public interface MGListView extends MGenControl {
	public static final String CELL_BACKCOLOR = "backgroundcolor";
	
	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	int gettableviewcellindex(int nRow);

	void settableviewcellindex(int nType, int nIndex);

	boolean gethidden();

	void setenable(boolean bflag);

	void setvisible(boolean bflag);

	void setcellhighlight(boolean bEnable);

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	int gethorzalign();

	void reloaddata();
	
	long getrowcount();
	
	long getradiocheckindex();
	
	int getvertalign();

	boolean move(int x, int y);
	
	/**
	 * Writes take a record layer and a type besides the row index, while the getters take only the
	 * row and the column.
	 */
	boolean setdata(int record_layer, int nType, long nIndex, int nRow, String sData);

	boolean setdatabyname(int record_layer, int nType, long nIndex, String colName, String sData);
	
	void controlhidden(int nRow, String id, boolean bHidden);
	
	void controlsetheight(int nRow, String id, int nHeight);

	void controlsety(int nRow, String id, int nY);

	void controlsetbackgroundimage(int nRow, String id, String strImage);

	void controlsetfontbold(int nRow, String id, int nBold );

	void controlsetforegroundcolor(int nRow, String id, String strColor);
	
	String getdata(long nRow, int nCol);

	String getdatabyname(long nRow, String colName);

	// 신규생성
	int addrow(int row_layer, int nCount);

	/**
	 * addrow returns an int, while insertrow and removerow return boolean and index rows with a
	 * long.
	 */
	boolean insertrow(int row_layer, int nCount, long nIndex);	

	boolean removerow(long nIndex);
	
	boolean removeallrows();
	
	void setscrollbarshow(boolean show);
	
	void setscrollenable(boolean enable);
	
	void searchdata(String strData, int colIndex);
	
	void printdatasourceinfo();
}
