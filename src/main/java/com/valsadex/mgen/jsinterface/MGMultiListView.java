/*
 * Declares the contract for a list control built of titled rows, each holding cells addressed by a
 * row index and a cell index. It extends MGenControl, so geometry comes from there, and it
 * declares getobjectkind and getname again. Row and cell indexes are taken as long, but addrow,
 * additem and insertitem return int, so an index returned here must be widened before it is passed
 * back.
 */
package com.valsadex.mgen.jsinterface;

public interface MGMultiListView extends MGenControl {
	/**
	 * Constant key "backgroundcolor", declared next to setitem, which sets a cell value under a
	 * string key.
	 */
	public final static String CELL_BACKCOLOR = "backgroundcolor";
	public abstract long getrowcount();
	public abstract int addrow(String rowTitle);
	public abstract boolean insertrow(long rowIndex, String rowTitle);
	public abstract boolean removerow(long rowIndex);
	public abstract boolean removeallrows();
	public abstract String getrowtitle(long rowIndex);
	public abstract void setrowtitle(long rowIndex, String rowTitle);
	public abstract int additem(long rowIndex);
	public abstract int insertitem(long rowIndex, long cellIndex);
	public abstract boolean removeitem (long rowIndex, long cellIndex);
	public abstract boolean removeallitems(long rowIndex);
	public abstract boolean setitem(long rowIndex, long cellIndex, String key, String value);
    public abstract void reloaddata();
	
	public abstract int getobjectkind();
	public abstract String getname();
	
	public abstract void sethidden(boolean paramBoolean);
	public abstract boolean gethidden();
	public abstract void setanimatedvisible(boolean onoff, int duration);
	public abstract void setscrolllock(boolean lock);
	
	public abstract boolean setwidth( int width );
	public abstract boolean setheight( int height );
	
	public abstract int gethorzalign();
	public abstract int getvertalign();

}
